package com.eldedor.android.mediation.sdk.function;

import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.sdk.function.limit.FunctionLimit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The function config of one ad space: its limits per platform and loader, and its reader policy.
 * Its JSON form: {"enabled": true, "limits": [{"name", "platform", "loader", "impressionTimes",
 * "impressionInterval", "clickTimes", "clickInterval"}], "showRules": [...]}; a limit without
 * platform or loader applies to all.
 */
public class FunctionConfig implements IFunctionConfigReaderPolicy {
    private final boolean enabled;
    private final List<FunctionLimit> limits = new ArrayList<>();
    private final List<String[]> targets = new ArrayList<>();
    private JSONArray showRules = new JSONArray();

    public FunctionConfig() {
        this.enabled = true;
    }

    public FunctionConfig(String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        this.enabled = config.optBoolean("enabled", true);
        if (config.optJSONArray("showRules") != null) {
            this.showRules = config.getJSONArray("showRules");
        }
        JSONArray array = config.optJSONArray("limits");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            FunctionLimit limit = new FunctionLimit();
            limit.name = item.optString("name");
            limit.impressionTimes = item.optInt("impressionTimes");
            limit.impressionInterval = item.optInt("impressionInterval");
            limit.clickTimes = item.optInt("clickTimes");
            limit.clickInterval = item.optInt("clickInterval");
            limits.add(limit);
            targets.add(new String[]{item.optString("platform"), item.optString("loader")});
        }
    }

    /**
     * The show rules of the space (see DefaultRuleParser), empty when the config has none.
     */
    public JSONArray getShowRules() {
        return showRules;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<FunctionLimit> getLimits(String platformName, String loaderName) {
        List<FunctionLimit> matching = new ArrayList<>();
        for (int i = 0; i < limits.size(); i++) {
            String[] target = targets.get(i);
            if ((target[0].isEmpty() || target[0].equals(platformName))
                    && (target[1].isEmpty() || target[1].equals(loaderName))) {
                matching.add(limits.get(i));
            }
        }
        return matching;
    }

    /**
     * The config itself is what callers read it through.
     */
    public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
        return this;
    }
}
