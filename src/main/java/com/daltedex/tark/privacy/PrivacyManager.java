/*
 * Keeps one manager per application context over one SharedPreferences file. It answers policy,
 * region, locale and per-region country questions from stored strings and booleans. The country
 * for each region is stored under the key that region's CountrySetting names. Document links and
 * the app name come from the bbase config when it can be read, and events go out through
 * bbase.usage().
 */
package com.daltedex.tark.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.config.BBaseConfig;
import com.daltedex.tark.privacy.region.CountryRegion;
import com.daltedex.tark.privacy.settings.CountrySetting;

import java.util.Map;

/**
 * The user's privacy choices: whether the policy is accepted, and the region and country chosen.
 * They are kept in shared preferences, so they last across restarts.
 */
public class PrivacyManager {
    private static final String PREFS_NAME = "tark_privacy";
    private static final String KEY_POLICY_ACCEPTED = "policy_accepted";
    private static final String KEY_REGION_ID = "region_id";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_LOCALE_COUNTRY = "locale_country";
    private static volatile PrivacyManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PrivacyManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The manager of the context's application.
     */
    public static PrivacyManager getInstance(Context context) {
        // Because application contexts are compared, an activity and its own application resolve
        // to the same manager.
        Context app = context.getApplicationContext();
        PrivacyManager manager = instance;
        // Double-checked locking: the volatile field is read first, and the lock is taken only
        // when the instance is missing or belongs to another application context.
        if (manager == null || manager.context != app) {
            synchronized (PrivacyManager.class) {
                if (instance == null || instance.context != app) {
                    instance = new PrivacyManager(app);
                }
                manager = instance;
            }
        }
        return manager;
    }

    /**
     * Whether personal data may be used: the policy is accepted.
     */
    public boolean getPrivacyState() {
        return isPolicyAccepted();
    }

    public boolean isPolicyAccepted() {
        return prefs.getBoolean(KEY_POLICY_ACCEPTED, false);
    }

    public void acceptPolicy() {
        setPolicyAccepted(true);
    }

    public void setPolicyAccepted(boolean accepted) {
        // apply() saves in the background, but isPolicyAccepted reads the same SharedPreferences
        // object and so sees the new value at once.
        prefs.edit().putBoolean(KEY_POLICY_ACCEPTED, accepted).apply();
    }

    /**
     * The host's app name from its config, else the app's label.
     */
    public String getAppName() {
        BBaseConfig config = hostConfig();
        if (config != null && !TextUtils.isEmpty(config.getAppName())) {
            return config.getAppName();
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public void openUserAgreement() {
        BBaseConfig config = hostConfig();
        open(config == null ? null : config.getUserAgreementURL());
    }

    public void openPrivacyPolicy() {
        BBaseConfig config = hostConfig();
        open(config == null ? null : config.getPrivacyPolicyURL());
    }

    public String getRegionId() {
        return prefs.getString(KEY_REGION_ID, "");
    }

    public void setRegionId(String regionId) {
        prefs.edit().putString(KEY_REGION_ID, regionId).apply();
    }

    /**
     * The country code of the locale chosen last.
     */
    public String getRegionCode() {
        // Set only by setLocale, never by setRegionId.
        return prefs.getString(KEY_LOCALE_COUNTRY, "");
    }

    /**
     * The name of the stored region, "" when none is stored.
     */
    public String getRegionName(Context context) {
        String regionId = getRegionId();
        // The region list is parsed from the asset on every call. A parse failure gives an empty
        // array, and the method then returns "".
        for (CountryRegion region : CountryRegion.getPrivacyCountryRegions(context)) {
            if (TextUtils.equals(region.getId(), regionId)) {
                return region.getName(context);
            }
        }
        return "";
    }

    public String getCountryCode(CountrySetting setting) {
        // A null setting reads as "", and setCountryCode ignores a null setting.
        return setting == null ? "" : prefs.getString(setting.getKey(), "");
    }

    public void setCountryCode(CountrySetting setting, String countryCode) {
        if (setting != null) {
            prefs.edit().putString(setting.getKey(), countryCode).apply();
        }
    }

    public void setLocale(String locale, String countryCode) {
        prefs.edit().putString(KEY_LOCALE, locale).putString(KEY_LOCALE_COUNTRY, countryCode).apply();
    }

    public void recordEvent(String category, String name, Map<String, Object> values) {
        // Category and name are joined with no separator, so "privacy" and "_shown" give
        // "privacy_shown". recordUsage does the same.
        bbase.usage().record(category + name, values);
    }

    public void recordUsage(String category, String name, Map<String, Object> values) {
        bbase.usage().record(category + name, values);
    }

    private static BBaseConfig hostConfig() {
        try {
            // An IllegalStateException from bbase.config() becomes null. getAppName then falls
            // back to the app label, and the open methods log a warning and return.
            return bbase.config();
        } catch (IllegalStateException notStarted) {
            return null;
        }
    }

    private void open(PrivacyDocument document) {
        if (document == null || TextUtils.isEmpty(document.getUrl())) {
            bbase.logw("no privacy document to open");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(document.getUrl()));
        // The context is the application context, not an activity, so the new task flag is needed
        // to start the viewer from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
