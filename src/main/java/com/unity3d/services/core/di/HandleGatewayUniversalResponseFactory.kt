/*
 * Creates the Android handler for the gateway universal response from the session repository and
 * the device info repository in the services registry, and builds a new object on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

import kotlin.jvm.functions.Function0

internal class HandleGatewayUniversalResponseFactory(
    private val registry: ServicesRegistry
) : Function0<HandleGatewayUniversalResponse> {
    override fun invoke(): HandleGatewayUniversalResponse {
        // The session repository goes first and device info second, which is the order the
        // constructor's parameters take.
        return HandleAndroidGatewayUniversalResponse(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SessionRepository::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = DeviceInfoRepository::class
                )
            )
        )
    }
}
