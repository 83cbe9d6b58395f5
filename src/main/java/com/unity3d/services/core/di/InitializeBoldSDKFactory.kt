/*
 * Wires up the Android initialization use case, returned as InitializeBoldSDK, from fifteen
 * services registry lookups passed in one constructor call. The resolved types are a dispatcher,
 * InitializeOMSDK, GetInitializationRequest, a GetRequestPolicy, ClearCache,
 * HandleGatewayInitializationResponse, GatewayClient, SessionRepository, EventObservers,
 * TriggerInitializeListener, SendDiagnosticEvent, DiagnosticEventRepository, StorageManager,
 * ConfigurationReader and SDKPropertiesManager. Several of these come from other factories in this
 * package, such as the response handler, the initialize listener and the request policies. Each
 * invoke resolves all of them again and returns a new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The registry is the only state this factory holds and nothing is cached here, so every invoke
 * repeats all fifteen lookups.
 */
internal class InitializeBoldSDKFactory(
    private val registry: ServicesRegistry
) : Function0<InitializeBoldSDK> {
    override fun invoke(): InitializeBoldSDK {
        // Two lookups use named keys. The dispatcher comes from default_dispatcher and the request
        // policy from init_req. Several factories in this package return GetRequestPolicy, so the
        // type alone does not identify one, and the init_req name selects among them. The
        // arguments are positional, so any added or moved dependency must track the
        // InitializeAndroidBoldSDK constructor's parameter order exactly.
        return InitializeAndroidBoldSDK(
            registry.resolveService(
                ServiceKey(
                    name = "default_dispatcher",
                    type = CoroutineDispatcher::class
                )
            ), 
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = InitializeOMSDK::class
                )
            ), 
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = GetInitializationRequest::class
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
                    type = ClearCache::class
                )
            ), 
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = HandleGatewayInitializationResponse::class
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
                    type = SessionRepository::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = EventObservers::class
                )
            ), 
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = TriggerInitializeListener::class
                )
            ), 
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SendDiagnosticEvent::class
                )
            ), 
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = DiagnosticEventRepository::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = StorageManager::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = ConfigurationReader::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = SDKPropertiesManager::class
                )
            )
        )
    }
}
