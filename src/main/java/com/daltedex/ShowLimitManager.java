/*
 * Decides whether a feature identified by an integer id may be shown now, using time rules loaded
 * in the background and per-id counters kept in MediationSdk.prefs. enable registers an id with a
 * DefaultRuleParser. Each shouldShow call starts a RuleLoadTask on a single-thread executor, and
 * the task's result replaces that id's stored rules. The decision itself uses the rules already
 * stored, so the very first call falls back to the default. The first rule matching the current
 * time then gates the show on a minimum interval since the last show and on a daily maximum that
 * recordShow counts.
 */
package com.daltedex;

import android.text.format.DateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class ShowLimitManager {
    public static final String TAG = "x0";
    private static volatile ShowLimitManager instance;
    /**
     * Holds the positive ids passed to enable; refreshAll loads rules for each of them.
     */
    private HashSet<Integer> enabledIds = new HashSet<>();
    private final Map<Integer, RuleParser> parsers = new ConcurrentHashMap<>();
    private final Map<Integer, List<ShowRule>> rules = new ConcurrentHashMap<>();
    /**
     * A single thread, so rule loads run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ShowLimitManager getInstance() {
        if (instance == null) {
            synchronized (ShowLimitManager.class) {
                if (instance == null) {
                    instance = new ShowLimitManager();
                }
            }
        }
        return instance;
    }

    private ShowLimitManager() {
    }

    public void disable(Integer id) {
        if (id != null) {
            this.enabledIds.remove(id);
            this.parsers.remove(id);
        }
    }

    public void enable(Integer id) {
        // Null, zero and negative ids are ignored. Re-enabling an id replaces its parser with a
        // new DefaultRuleParser.
        if (id != null && id > 0) {
            this.enabledIds.add(id);
            this.parsers.put(id, new DefaultRuleParser());
        }
    }

    private void fetchRules(Integer id) {
        RuleLoadTask task = new RuleLoadTask(id, getParser(id));
        task.setCallback(new RuleLoadTask.RulesCallback() {
            @Override
            public void onLoaded(int id, List<ShowRule> blockList) {
                rules.put(id, blockList);
            }
        });
        task.executeOnExecutor(executor);
    }

    private RuleParser getParser(int id) {
        return this.parsers.get(id);
    }

    public boolean shouldShow(int id) {
        return shouldShowOrDefault(id, false);
    }

    /**
     * Example: with no stored rules this returns defaultValue; when rules exist but none matches
     * the current time, it returns false whatever the default.
     */
    public boolean shouldShowOrDefault(int id, boolean defaultValue) {
        fetchRules(id);
        List<ShowRule> rules = this.rules.get(id);
        if (rules == null || rules.size() == 0) {
            return defaultValue;
        }

        for (ShowRule rule : rules) {
            if (rule.matches(System.currentTimeMillis())) {
                return canShowRule(id, rule);
            }
        }
        return false;
    }

    private static String showTimesKey(int id) {
        return "show_times_" + id;
    }

    private static String lastShowKey(int id) {
        return "last_show_timestamp_" + id;
    }

    /**
     * lastShow is read before it is overwritten. The counter grows only when the previous show
     * fell on today's local date and otherwise restarts at 1. For example, shows at 10:00 and
     * 15:00 today leave 2, and a show tomorrow resets it to 1.
     */
    public void recordShow(Integer id) {
        long now = System.currentTimeMillis();
        long lastShow = MediationSdk.prefs.getLong(lastShowKey(id));
        MediationSdk.prefs.putLong(lastShowKey(id), now);
        if (DateUtils.isToday(lastShow)) {
            MediationSdk.prefs.putInt(showTimesKey(id), MediationSdk.prefs.getInt(showTimesKey(id)) + 1);
        } else {
            MediationSdk.prefs.putInt(showTimesKey(id), 1);
        }
        MediationSdk.prefs.putLong(lastShowKey(id), now);
    }

    /**
     * Example: an interval of 3,600,000 ms with the last show 30 minutes ago returns false. A
     * maximum of 3 with a counter of 3 today also returns false. A counter left from an earlier
     * day is not checked.
     */
    private boolean canShowRule(Integer id, ShowRule rule) {
        if (id == null || rule == null) {
            return false;
        }

        long lastShow = MediationSdk.prefs.getLong(lastShowKey(id));
        // check interval
        if (System.currentTimeMillis() - lastShow < rule.getInterval()) {
            return false;
        }
        // check max times
        if (DateUtils.isToday(lastShow) && MediationSdk.prefs.getInt(showTimesKey(id)) >= rule.getMaxTimes()) {
            return false;
        }
        return true;
    }

    /**
     * Starts a background load for every enabled id, so later shouldShow calls can find their
     * rules already stored.
     */
    public void refreshAll() {
        if (this.enabledIds == null || this.enabledIds.isEmpty()) {
            return;
        }

        for (Integer id : this.enabledIds) {
            fetchRules(id);
        }
    }

    /**
     * Turns a JSON array from the rule source into the list of ShowRule entries for one id.
     */
    public interface RuleParser {
        List<ShowRule> parse(JSONArray arr);
    }
}
