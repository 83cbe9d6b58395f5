/*
 * Supplies a GetRequestPolicy in its operative event form, GetOperativeEventRequestPolicy, built
 * from the session repository in the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

import kotlin.jvm.functions.Function0

internal class OperativeEventRequestPolicyFactory(
    private val registry: ServicesRegistry
) : Function0<GetRequestPolicy> {
    override fun invoke(): GetRequestPolicy {
        // Callers see only the GetRequestPolicy interface, so which policy they get depends on
        // which factory supplies it.
        return GetOperativeEventRequestPolicy(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SessionRepository::class
                )
            )
        )
    }
}
