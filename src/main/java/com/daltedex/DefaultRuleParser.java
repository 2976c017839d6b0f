package com.daltedex;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads show rules from JSON: [{"time": "HH:mm-HH:mm", "interval": seconds, "max_times": n}].
 * A time that cannot be read leaves the rule valid all day; an entry that is not an object is
 * skipped.
 */
public class DefaultRuleParser implements ShowLimitManager.RuleParser {

    @Override
    public List<ShowRule> parse(JSONArray arr) {
        List<ShowRule> rules = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TimeRange range = new TimeRange();
            range.parse(item.optString("time"));
            rules.add(new ShowRule(range, item.optLong("interval") * 1000L, item.optInt("max_times", Integer.MAX_VALUE)));
        }
        return rules;
    }
}
