/*
 * Obtains the transaction coroutine scope through UnityAdsModule.transactionCoroutineScope. It
 * passes in the SDK dispatchers, the sdk exception handler and the public_job job from the
 * services registry. The module builds the scope, so this factory only gathers its inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class TransactionCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // The inputs must stay in the order the module method takes them: dispatchers, then
        // exception handler, then job.
        return moduleInstance.transactionCoroutineScope(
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
