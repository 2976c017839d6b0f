/*
 * Decides whether to capture and upload an image of an ad for one ad unit (tu), and does so.
 * Builder sets the ad identifiers. collectAndUpload applies the gates in order: a random draw
 * against a sampling ratio, then a check allowing one sample per tu per 24 hours. It then captures
 * a bitmap from AdManager's capture target, encodes it and uploads it with app and ad metadata as
 * JSON. Each stage records an AD_SAMPLING_EVENT through AdManager, so the funnel can be followed.
 * One uuid per instance ties all of them together.
 */
package com.daltedex;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MetisSampler implements SamplingTask {
    public static final String TAG = "a";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int.
     */
    public static final int DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static final String SAMPLING_TYPE_EXPOSE = "expose";
    private static final String SAMPLING_TYPE_BUTTON = "button";

    /**
     * The sampling probability, between 0 and 1. It starts from the ConfigStore default and may be
     * replaced by a per-tu value in isUnlucky. Whatever it holds at the time is reported in every
     * event and in the upload.
     */
    private float ratio;

    private String samplingFile;
    private String uuid;
    private String adTu;
    private String adPlacement;
    private String adPlatform;
    private String adType;
    private boolean isButton;

    public MetisSampler() {
        this.ratio = ConfigStore.getInstance().getDefaultRatio();
        // A random UUID with hyphens removed and uppercased gives 32 hex characters identifying
        // this sampler's events and upload.
        uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * Passes only when strictly more than 24 hours have elapsed since this tu's stored sample
     * time. It stores now at once, so the day's window is used up even if capture or upload later
     * fails. For example, a last sample at 09:00 and a check at 09:00 the next day gives a
     * difference equal to DAY_MILLIS, not greater, so the check fails.
     */
    @Override
    public boolean checkInterval() {
        long now = System.currentTimeMillis();
        long last = ConfigStore.getInstance().getLastSampleTime(adTu);
        if (now - last > DAY_MILLIS) {
            ConfigStore.getInstance().setLastSampleTime(adTu, now);
            return true;
        }
        AdLogger.log(TAG, "tu: " + adTu + " interval is not ok !!");
        return false;
    }

    /**
     * The config is a JSON array of SamplingRatio entries, and the first entry whose tu equals
     * adTu with a ratio in [0, 1] wins. Entries with a null or different tu, or an out-of-range
     * ratio, are skipped; the negated comparisons also reject NaN. A parse error is swallowed and
     * the current ratio is kept.
     */
    @Override
    public boolean isUnlucky() {
        AdLogger.log(TAG, "local default ratio : " + ratio);
        try {
            String ratios = ConfigStore.getInstance().getRatioConfig();
            if (!TextUtils.isEmpty(ratios)) {
                Gson gson = new Gson();
                ArrayList<com.daltedex.metis.net.model.SamplingRatio> beans = gson.fromJson(ratios,
                        new TypeToken<ArrayList<com.daltedex.metis.net.model.SamplingRatio>>() {
                        }.getType());
                if (beans != null && beans.size() > 0) {
                    for (com.daltedex.metis.net.model.SamplingRatio bean : beans) {
                        AdLogger.log(TAG, " bean tu : " + bean.tu + ", ratio : " + bean.ratio);
                        if (bean.tu == null || !bean.tu.equals(adTu) || !(bean.ratio >= 0) || !(bean.ratio <= 1)) {
                            continue;
                        }
                        AdLogger.log(TAG, " current>>>>>>>>>>>>> tu : " + bean.tu + ", ratio : " + bean.ratio);
                        this.ratio = bean.ratio;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }

        float chance = new Random().nextFloat();
        boolean unlucky = false;
        // nextFloat returns a value in [0, 1), so with ratio 1 the test below never holds and
        // debug runs always sample. The field is overwritten too, so the upload reports 1.
        if (AdLogger.isDebug()) {
            ratio = 1;
            AdLogger.log(TAG, "is debug, and ratio 100%!!");
        }
        // Example: with ratio 0.3, a chance of 0.25 is lucky and sampling continues, while a
        // chance of 0.8 is unlucky and stops.
        if (chance > ratio) {
            unlucky = true;
        }
        AdLogger.log(TAG, String.format("chance %s ratio %s unlucky %s", chance, ratio, unlucky));
        return unlucky;
    }

    @Override
    public void collectAndUpload() {
        // Cleared so an error text left by an earlier capture does not appear in this run's
        // events.
        ImageHelper.errorMessage = null;
        trackEvent("try_to_collect", null);
        // The random draw comes before the interval check, so unlucky runs do not use up the tu's
        // daily window.
        if (isUnlucky()) {
            return;
        }
        trackEvent("lucky_dog", null);
        if (!checkInterval()) {
            return;
        }
        trackEvent("time_valid", null);
        Bitmap bitmap = ImageHelper.captureBitmap(AdManager.getInstance().getCaptureTarget());
        try {
            // Kept in a field so that trackEvent can report its length in later events.
            samplingFile = ImageHelper.encode(bitmap);
            JSONObject json = new JSONObject();
            json.put("app_name", AdManager.appInfo.getAppName());
            json.put("package_name", AdManager.appInfo.getPackageName());
            json.put("app_version", AdManager.appInfo.getAppVersion());
            json.put("uuid", uuid);
            json.put("ad_tu", adTu);
            json.put("ad_placement", adPlacement);
            json.put("ad_platform", adPlatform);
            json.put("ad_type", adType);
            json.put("sampling_file", samplingFile);
            json.put("sampling_ratio", ratio);
            json.put("is_debug", AdLogger.isDebug());
            json.put("metis_version", "4.7");
            // Builder leaves unset identifiers null. org.json drops a key whose value is null, so
            // such fields are absent from the upload rather than sent as null.
            if (isButton) {
                json.put("sampling_type", SAMPLING_TYPE_BUTTON);
            } else {
                json.put("sampling_type", SAMPLING_TYPE_EXPOSE);
            }
            upload(json);
        } catch (JSONException e) {
            AdLogger.log(TAG, "collect exception : " + e.getMessage());
        }
    }

    /**
     * A capture error is only logged here; the JSON is uploaded regardless, with whatever encode
     * produced.
     */
    private void upload(JSONObject json) {
        if (ImageHelper.errorMessage != null) {
            AdLogger.log(TAG, "bitmap is empty and error : " + ImageHelper.errorMessage);
        }
        trackEvent("get_bitmap_start_upload", null);
        com.daltedex.metis.net.Uploader.upload(json, new com.daltedex.metis.net.UploadCallback() {
            @Override
            public void onSuccess() {
                AdLogger.log(TAG, "upload onSuccess");
                trackEvent("upload_success", null);
            }

            @Override
            public void onFailure(int errorCode, String info) {
                AdLogger.log(TAG, String.format("upload onFailure errorCode: %d, info: %s", errorCode, info));
                // The server's info text becomes the event's fail message, while the numeric
                // errorCode appears only in the log.
                trackEvent("upload_fail", info);
            }
        });
    }

    /**
     * Records a snapshot of the sampler's current state, so values not yet set, such as
     * samplingFile before encoding, are reported as length 0 or as empty text. The ratio is sent
     * as a string.
     */
    private void trackEvent(String event, String errorMsg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sampling_event", event);
        map.put("sampling_fail_msg", errorMsg == null ? "" : errorMsg);
        map.put("uuid", uuid);
        map.put("ad_tu", adTu);
        map.put("ad_placement", adPlacement);
        map.put("ad_platform", adPlatform);
        map.put("ad_type", adType);
        map.put("is_debug", AdLogger.isDebug());
        map.put("sampling_file_length", samplingFile == null ? 0 : samplingFile.length());
        map.put("sampling_file_error_msg", ImageHelper.errorMessage == null ? "" : ImageHelper.errorMessage);
        map.put("sampling_ratio", String.valueOf(ratio));
        AdManager.getInstance().recordEvent("AD_SAMPLING_EVENT", map);
    }

    /**
     * Platform and tu are stored as decimal strings. isUnlocky compares the configured tu to adTu
     * as a string, so setTu(12) matches an entry whose tu is "12".
     */
    public static class Builder {
        String tu;
        String placement;
        String platform;
        String adType;
        boolean isButton;

        public Builder setPlatform(int platform) {
            this.platform = String.valueOf(platform);
            return this;
        }

        public Builder setTu(int tu) {
            this.tu = String.valueOf(tu);
            return this;
        }

        public Builder setAdType(String type) {
            adType = type;
            return this;
        }

        public Builder setPlacement(String p) {
            placement = p;
            return this;
        }

        public Builder setButton(boolean button) {
            isButton = button;
            return this;
        }

        public MetisSampler build() {
            MetisSampler sampler = new MetisSampler();
            sampler.adTu = tu;
            sampler.adPlacement = placement;
            sampler.adPlatform = platform;
            sampler.adType = adType;
            sampler.isButton = isButton;
            return sampler;

        }
    }

}
