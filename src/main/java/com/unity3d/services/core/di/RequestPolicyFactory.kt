/*
 * Supplies a GetRequestPolicy in its GetInitRequestPolicy form, built from the session repository
 * in the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

import kotlin.jvm.functions.Function0

internal class RequestPolicyFactory(
    private val registry: ServicesRegistry
) : Function0<GetRequestPolicy> {
    override fun invoke(): GetRequestPolicy {
        // Despite the general class name, the policy returned is the init one, while
        // OperativeEventRequestPolicyFactory and OtherRequestPolicyFactory return the other
        // variants.
        return GetInitRequestPolicy(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SessionRepository::class
                )
            )
        )
    }
}
