/*
 * Builds the Android trigger for the initialization completed request from four services registry
 * lookups: GetInitializationCompletedRequest, the request policy named init_req, the gateway
 * client and diagnostic event sending. The result is returned as the
 * TriggerInitializationCompletedRequest interface, which
 * HandleGatewayInitializationResponseFactory resolves as one of its dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class TriggerInitializationCompletedRequestFactory(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializationCompletedRequest> {
    override fun invoke(): TriggerInitializationCompletedRequest {
        // The init_req policy and GatewayClient lookups are shared with InitializeBoldSDKFactory,
        // so a change to either key affects both.
        return TriggerAndroidInitializationCompletedRequest(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GetInitializationCompletedRequest::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "init_req",
                    type = GetRequestPolicy::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GatewayClient::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SendDiagnosticEvent::class
                )
            )
        )
    }
}
