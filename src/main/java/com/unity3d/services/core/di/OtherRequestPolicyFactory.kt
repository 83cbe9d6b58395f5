/*
 * Supplies a GetRequestPolicy as GetOtherRequestPolicy, taking the session repository from the
 * services registry, and makes a new policy object on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

import kotlin.jvm.functions.Function0

internal class OtherRequestPolicyFactory(
    private val registry: ServicesRegistry
) : Function0<GetRequestPolicy> {
    override fun invoke(): GetRequestPolicy {
        // This has the same shape as the operative event and init policy factories, and only the
        // concrete class differs.
        return GetOtherRequestPolicy(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SessionRepository::class
                )
            )
        )
    }
}
