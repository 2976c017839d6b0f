/*
 * Runs the real CTAdManager startup under Robolectric before each test, with a fixed local server
 * address. The tests check that startup wires MediationSdk's mediation, config and internal ad
 * spaces, and that the personalized flag reaches the mediation. They also check how show rules in
 * a space's backup function config decide whether a source is active, through interval, daily
 * count, time range and registration, and test TimeRange and DefaultRuleParser directly.
 */
package com.daltedex;

import static com.daltedex.engine.EngineFakes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.daltedex.business.BasicAppInfo;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.base.SourceChecker;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/**
 * MediationSdk as CarrackManagerImpl starts it, from CTAdManager.initialize.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initialize() {
        CTAdManager.getInstance().initialize(app, false, new BasicAppInfo() {
            @Override
            public String getServerAddress() {
                return "http://127.0.0.1:9";
            }
        });
    }

    @Test
    public void initCreatesTheAccountAndInternalSpaces() {
        assertTrue(MediationSdk.mediation instanceof Mediation);
        assertTrue(MediationSdk.getConfig() instanceof ConfigWrapper);
        assertEquals("http://127.0.0.1:9", MediationSdk.getConfig().getServerUrl());
        // Each listed space, INTERNAL_SOURCE_MAIN included, must be known to the manager: its
        // material error code must be anything but ERROR_NO_SPACE.
        for (int space : new int[]{1001, 1002, 1003, MediationSdk.INTERNAL_SOURCE_MAIN, 3221, 3241}) {
            assertNotEquals(MediationManager.ERROR_NO_SPACE, MediationSdk.mediationManager.getMaterialErrorCode(space).getErrorCode());
        }
        assertTrue(SourceChecker.isValidSource());
    }

    @Test
    public void personalizedFlagIsSavedAndToldToTheMediation() {
        MediationSdk.setPersonalizedMaterialAllowed(true);
        assertTrue(MediationSdk.mediation.allowPersonalizedMaterial());
        MediationSdk.setPersonalizedMaterialAllowed(false);
        assertFalse(MediationSdk.mediation.allowPersonalizedMaterial());
    }

    /**
     * Sets a backup function config holding only show rules, enables the source, then queries it
     * once, ignoring the answer.
     */
    private static void rules(int source, String rules) {
        MediationSdk.mediationManager.setBackupFunctionConfig(source, "{\"showRules\": " + rules + "}");
        MediationSdk.enableSource(source);
        MediationSdk.isSourceActive(source);
    }

    @Test
    public void showRulesLimitIntervalAndDailyTimes() {
        rules(11, "[{\"time\": \"00:00-23:59\", \"interval\": 600, \"max_times\": 5}]");
        // Polls with waitFor until the source turns active, then releases it.
        waitFor(() -> MediationSdk.isSourceActive(11));
        MediationSdk.releaseSource(11);
        // After one release, the 600-second interval keeps the source inactive.
        assertFalse(MediationSdk.isSourceActive(11));

        // The framework's clock, which tells whether a show was today, starts in 1970 here.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        rules(12, "[{\"time\": \"00:00-23:59\", \"interval\": 0, \"max_times\": 1}]");
        waitFor(() -> MediationSdk.isSourceActive(12));
        MediationSdk.releaseSource(12);
        // With no interval but max_times 1, a single release uses up the day's only show.
        assertFalse(MediationSdk.isSourceActive(12));
    }

    @Test
    public void rulesOutOfTheirRangeOrUnregisteredDoNotShow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Two hours ahead, wrapping past midnight: hour 23 gives 1 and the range "01:00-01:59", so
        // the current hour lies outside it.
        int other = (hour + 2) % 24;
        String range = String.format("%02d:00-%02d:59", other, other);
        rules(13, "[{\"time\": \"" + range + "\", \"max_times\": 5}]");
        waitFor(() -> !MediationSdk.setSourceEnabled(13, true));
        assertFalse(MediationSdk.isSourceActive(13));

        MediationSdk.unregisterSource(14);
        rules(14, "[{\"time\": \"00:00-23:59\"}]");
        waitFor(() -> MediationSdk.isSourceActive(14));
        MediationSdk.unregisterSource(14);
        waitFor(() -> MediationSdk.setSourceEnabled(14, true));
    }

    @Test
    public void timeRangesParseGoodTextAndRefuseBad() {
        TimeRange range = new TimeRange();
        assertTrue(range.parse("08:30-12:00"));
        assertTrue(range.isWithin(time(8, 30)));
        assertFalse(range.isWithin(time(12, 1)));

        TimeRange reversed = new TimeRange();
        assertTrue(reversed.parse("12:00-08:00"));
        // An end before the start is not read as spanning midnight: 10:00, between the two ends,
        // is outside.
        assertFalse(reversed.isWithin(time(10, 0)));

        TimeRange bad = new TimeRange();
        assertFalse(bad.parse("noon"));
        // A range that failed to parse still accepts 03:00.
        assertTrue(bad.isWithin(time(3, 0)));
        List<ShowRule> parsed = new DefaultRuleParser().parse(new JSONArray().put("x").put(new org.json.JSONObject()));
        // Of a bare string and an empty object, only the object becomes a rule, and that
        // field-less rule matches the current time.
        assertEquals(1, parsed.size());
        assertTrue(parsed.get(0).matches(System.currentTimeMillis()));
    }

    private static TimeOfDay time(int hour, int minute) {
        TimeOfDay time = new TimeOfDay();
        time.hour = hour;
        time.minute = minute;
        return time;
    }
}
