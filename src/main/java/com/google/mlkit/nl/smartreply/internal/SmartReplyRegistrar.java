/*
 * Declares two components for smart reply: a ModelRegistry built by ModelRegistryComponentFactory
 * from the app Context and the set of PredictorProvider components, and a GeneratorFactory built
 * by GeneratorComponentFactory. Both specs are passed to zzt.zzj, whose result is returned as the
 * component list.
 */
package com.google.mlkit.nl.smartreply.internal;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.mlkit_smart_reply_common.zzt;
import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

import components.ComponentSpec;
import components.DependencySpec;

import generator.GeneratorComponentFactory;
import generator.GeneratorFactory;
import generator.ModelRegistry;
import generator.ModelRegistryComponentFactory;
import generator.PredictorProvider;

import util.RegistrarHelper;

@SuppressLint({"RestrictedApi"})
public class SmartReplyRegistrar implements ComponentRegistrar {
    @Override
    @NonNull
    public final List getComponents() {
        ComponentSpec registryComponent =
                ComponentSpec.builder(ModelRegistry.class)
                        .add(DependencySpec.required(Context.class))
                        .add(DependencySpec.setOf(PredictorProvider.class))
                        .factory(ModelRegistryComponentFactory.INSTANCE)
                        .build();
        ComponentSpec.Builder generatorBuilder = ComponentSpec.builder(GeneratorFactory.class);
        // The builder is handed to RegistrarHelper.addDependencies together with ModelRegistry and
        // the sdkinternal d_2 class before the factory is set, so the generator's dependencies are
        // declared there rather than inline as for the registry.
        RegistrarHelper.addDependencies(ModelRegistry.class, generatorBuilder, com.google.mlkit.common.sdkinternal.d_2.class);
        generatorBuilder.factory(GeneratorComponentFactory.INSTANCE);
        ComponentSpec generatorComponent = generatorBuilder.build();
        return zzt.zzj(registryComponent, generatorComponent);
    }
}
