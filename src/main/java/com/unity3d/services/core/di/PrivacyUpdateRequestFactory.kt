/*
 * Builds a GetPrivacyUpdateRequest around the GetUniversalRequestForPayLoad dependency from the
 * services registry, and returns a new instance per invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

internal class PrivacyUpdateRequestFactory(
    private val registry: ServicesRegistry
) : Function0<GetPrivacyUpdateRequest> {
    override fun invoke(): GetPrivacyUpdateRequest {
        // The concrete class is returned directly, with no interface split like the one in the
        // gateway handler factories.
        return GetPrivacyUpdateRequest(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GetUniversalRequestForPayLoad::class
                )
            )
        )
    }
}
