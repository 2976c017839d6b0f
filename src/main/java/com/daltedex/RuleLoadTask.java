package com.daltedex;

import android.os.AsyncTask;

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

    @Override
    protected List<ShowRule> doInBackground(Void... voids) {
        throw new UnsupportedOperationException("not built yet");
    }
}
