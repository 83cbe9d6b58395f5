/*
 * Assembles the Android handler for the gateway initialization response from four collaborators in
 * the services registry and passes them to its constructor in a fixed order. Each invoke repeats
 * the lookups and creates a new handler. The handler is returned as the
 * HandleGatewayInitializationResponse interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineScope

internal class HandleGatewayInitializationResponseFactory(
    private val registry: ServicesRegistry
) : Function0<HandleGatewayInitializationResponse> {
    override fun invoke(): HandleGatewayInitializationResponse {
        // The coroutine scope is the one registered under the name init_scope. All four arguments
        // are positional, so adding or moving one means editing this list in step with the
        // constructor.
        return HandleAndroidGatewayInitializationResponse(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = TransactionEventManager::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = TriggerInitializationCompletedRequest::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SessionRepository::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "init_scope",
                    type = CoroutineScope::class
                )
            )
        )
    }
}
