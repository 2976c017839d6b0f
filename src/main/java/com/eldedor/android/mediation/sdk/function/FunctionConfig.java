package com.eldedor.android.mediation.sdk.function;

import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.sdk.function.limit.FunctionLimit;

import java.util.List;

/**
 * The function config of one ad space: its limits per platform and loader, and its reader policy.
 */
public class FunctionConfig {

    public List<FunctionLimit> getLimits(String platformName, String loaderName) {
        throw new UnsupportedOperationException("not built yet");
    }

    public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
        throw new UnsupportedOperationException("not built yet");
    }
}
