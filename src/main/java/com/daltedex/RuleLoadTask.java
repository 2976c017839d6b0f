package com.daltedex;

import android.os.AsyncTask;

import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the show rules of one ad space and hands them to its callback.
 */
public class RuleLoadTask extends AsyncTask<Void, Void, List<ShowRule>> {
    private final Integer id;
    private final ShowLimitManager.RuleParser parser;
    private RulesCallback callback;

    public interface RulesCallback {
        void onLoaded(int id, List<ShowRule> rules);
    }

    public RuleLoadTask(Integer id, ShowLimitManager.RuleParser parser) {
        this.id = id;
        this.parser = parser;
    }

    public void setCallback(RulesCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the rules of the space's function config; a space without a parser has none.
     */
    @Override
    protected List<ShowRule> doInBackground(Void... voids) {
        if (parser == null || MediationManager.sFunctionConfigUpdater == null) {
            return new ArrayList<>();
        }
        return parser.parse(MediationManager.sFunctionConfigUpdater.getConfig(id).getShowRules());
    }

    @Override
    protected void onPostExecute(List<ShowRule> rules) {
        if (callback != null) {
            callback.onLoaded(id, rules);
        }
    }
}
