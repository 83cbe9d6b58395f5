/*
 * Creates a GetWebViewBridgeUseCase in its common form, GetCommonWebViewBridgeUseCase, passing the
 * dispatcher registered as default_dispatcher from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetCommonWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class WebViewBridgeUseCaseFactory(
    private val registry: ServicesRegistry
) : Function0<GetWebViewBridgeUseCase> {
    override fun invoke(): GetWebViewBridgeUseCase {
        // This uses default_dispatcher rather than main_dispatcher, which LegacyShowUseCaseFactory
        // and TriggerInitializeListenerFactory use.
        return GetCommonWebViewBridgeUseCase(
            registry.resolveService(
                ServiceKey(
                    name = "default_dispatcher",
                    type = CoroutineDispatcher::class
                )
            )
        )
    }
}
