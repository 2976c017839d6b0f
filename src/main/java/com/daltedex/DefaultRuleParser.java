package com.daltedex;

import org.json.JSONArray;

import java.util.List;

/**
 * Reads show rules from the server's JSON.
 */
public class DefaultRuleParser implements ShowLimitManager.RuleParser {

    @Override
    public List<ShowRule> parse(JSONArray arr) {
        throw new UnsupportedOperationException("not built yet");
    }
}
