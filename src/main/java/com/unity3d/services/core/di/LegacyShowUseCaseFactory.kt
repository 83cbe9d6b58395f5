/*
 * Builds the LegacyShowUseCase from seven services registry lookups: a dispatcher, the Show use
 * case, the ad repository, diagnostic event sending, the operative event API getter, the
 * initialization state getter and the session repository. Each invoke creates a new use case. The
 * factory keeps no state besides the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class LegacyShowUseCaseFactory(
    private val registry: ServicesRegistry
) : Function0<LegacyShowUseCase> {
    override fun invoke(): LegacyShowUseCase {
        // The dispatcher is the one registered as main_dispatcher, whereas
        // InitializeBoldSDKFactory and WebViewBridgeUseCaseFactory ask for default_dispatcher, so
        // changing this name changes which dispatcher the use case receives. The arguments are
        // positional and must keep the constructor's order.
        return LegacyShowUseCase(
            registry.resolveService(
                ServiceKey(
                    name = "main_dispatcher",
                    type = CoroutineDispatcher::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = Show::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = AdRepository::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SendDiagnosticEvent::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GetOperativeEventApi::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GetInitializationState::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SessionRepository::class
                )
            )
        )
    }
}
