/*
 * Builds a GetCachedAsset from two services registry lookups, the cache repository and the Android
 * Context, and constructs a new instance on each invoke.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

import kotlin.jvm.functions.Function0

internal class CachedAssetFactory(
    private val registry: ServicesRegistry
) : Function0<GetCachedAsset> {
    override fun invoke(): GetCachedAsset {
        // The arguments are positional, so the repository must come first and the Context second
        // to match the GetCachedAsset constructor.
        return GetCachedAsset(
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = CacheRepository::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    name = "",
                    type = Context::class
                )
            )
        )
    }
}
