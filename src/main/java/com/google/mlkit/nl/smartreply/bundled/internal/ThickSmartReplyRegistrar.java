/*
 * Registers a single component that supplies PredictorProvider through
 * ThickPredictorFactory.INSTANCE; the built spec goes to zzs.zzi, whose result is returned as this
 * registrar's list. SmartReplyRegistrar's ModelRegistry declares a set dependency on
 * PredictorProvider.
 */
package com.google.mlkit.nl.smartreply.bundled.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.mlkit_smart_reply_bundled.zzs;
import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

import bundled.ThickPredictorFactory;
import components.ComponentSpec;
import generator.PredictorProvider;

public class ThickSmartReplyRegistrar implements ComponentRegistrar {
    @Override
    @NonNull
    public final List getComponents() {
        return zzs.zzi(ComponentSpec.setBuilder(PredictorProvider.class)
                .factory(ThickPredictorFactory.INSTANCE)
                .build());

    }
}
