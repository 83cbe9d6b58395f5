/*
 * Assembles the Android implementation of GetUniversalRequestSharedData from five services
 * registry lookups: shared data timestamps, the session repository, the device info repository,
 * the limited session token getter and the developer consent repository. It is returned through
 * the GetUniversalRequestSharedData interface, and a new instance is made on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

import kotlin.jvm.functions.Function0

internal class UniversalRequestSharedDataFactory(
    private val registry: ServicesRegistry
) : Function0<GetUniversalRequestSharedData> {
    override fun invoke(): GetUniversalRequestSharedData {
        // HandleGatewayUniversalResponseFactory also resolves SessionRepository and
        // DeviceInfoRepository. All five arguments are positional and must follow the
        // constructor's parameter order.
        return GetAndroidUniversalRequestSharedData(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GetSharedDataTimestamps::class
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
                    name = "",
                    type = DeviceInfoRepository::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GetLimitedSessionToken::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = DeveloperConsentRepository::class
                )
            )
        )
    }
}
