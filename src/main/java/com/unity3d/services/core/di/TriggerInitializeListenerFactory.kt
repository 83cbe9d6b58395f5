/*
 * Creates a TriggerInitializeListener bound to the dispatcher registered as main_dispatcher,
 * resolving it from the services registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class TriggerInitializeListenerFactory(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializeListener> {
    override fun invoke(): TriggerInitializeListener {
        // InitializeBoldSDKFactory resolves TriggerInitializeListener as one of its fifteen
        // dependencies.
        return TriggerInitializeListener(
            registry.resolveService(
                ServiceKey(
                    name = "main_dispatcher",
                    type = CoroutineDispatcher::class
                )
            )
        )
    }
}
