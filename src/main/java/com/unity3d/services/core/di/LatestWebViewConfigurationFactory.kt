/*
 * Produces a GetLatestWebViewConfiguration backed by the webview configuration data source from
 * the services registry, and creates a new instance on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

import kotlin.jvm.functions.Function0

internal class LatestWebViewConfigurationFactory(
    private val registry: ServicesRegistry
) : Function0<GetLatestWebViewConfiguration> {
    override fun invoke(): GetLatestWebViewConfiguration {
        // Only one dependency is looked up, keyed by the data source type.
        return GetLatestWebViewConfiguration(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = WebviewConfigurationDataSource::class
                )
            )
        )
    }
}
