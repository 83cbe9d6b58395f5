/*
 * Obtains the token coroutine scope by delegating to UnityAdsModule.getTokenCoroutineScope. It
 * passes in the SDK dispatchers, the exception handler registered as sdk and the job registered as
 * public_job, all from the services registry. Unlike most factories here, it holds the module
 * instance as well as the registry, and the module builds the scope itself.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class TokenCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // These are the same three inputs that TransactionCoroutineScopeFactory uses, and only the
        // module method called differs.
        return moduleInstance.getTokenCoroutineScope(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = ISDKDispatchers::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "sdk",
                    type = CoroutineExceptionHandler::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "public_job",
                    type = Job::class
                )
            )
        )
    }
}
