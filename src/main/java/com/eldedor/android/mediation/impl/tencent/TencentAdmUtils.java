/*
 * Turns a loaded ad object from the ad SDK into an Adm tracking record. getAdm picks a builder by
 * the object's runtime type. Each builder sets a format tag and attaches whatever the host's ADM
 * parser returns as ext. The native builders also copy title, description and image fields. For
 * unified native, rewarded video, splash and interstitial ads, that same ext is searched for an
 * app package name. Parser and JSON failures are swallowed, so a null field is the only sign that
 * extraction did not work.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.text.TextUtils;

import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

class TencentAdmUtils implements IAdmUtils {

    @Override
    public Adm getAdm(Object object) {
        // The checks run in this order and the first matching type wins; any other object,
        // including null, yields null instead of a record.
        if (object instanceof NativeMediaADData) {
            return buildNativeAdm((NativeMediaADData) object);
        } else if (object instanceof NativeUnifiedADData){
            return buildNativeUnifiedAdm((NativeUnifiedADData)object);
        } else if (object instanceof RewardVideoAD){
            return buildRewardVideoAdm((RewardVideoAD)object);
        } else if (object instanceof SplashAD){
            return buildSplashAdm((SplashAD)object);
        } else if (object instanceof UnifiedInterstitialAD){
            return  buildInterstitialAdm((UnifiedInterstitialAD)object);
        }
        return null;
    }

    /**
     * Fills every text and image field straight from the SDK object, but unlike the other builders
     * it sets no app package.
     */
    private Adm buildNativeAdm(NativeMediaADData sourceObj) {
        // convType is 2 when isAPP() is true and 0 otherwise; ext may be null when no parser is
        // set or parsing fails.
        return new Adm.Builder()
                .format("native")
                .title(sourceObj.getTitle())
                .description(sourceObj.getDesc())
                .icon(sourceObj.getIconUrl())
                .image(sourceObj.getImgUrl())
                .images(sourceObj.getImgList())
                .convType(sourceObj.isAPP() ? 2 : 0)
                .ext(parseAdmExt(sourceObj))
                .build();
    }

    // Runs the host-provided ADM parser on the ad object via reflection, if one is configured
    protected static Object parseAdmExt(Object ext) {
        try {
            // The parser class needs a public no-argument constructor and must declare
            // parse(Object) itself, because getDeclaredMethod does not search superclasses; a new
            // parser instance is made on every call.
            Class<?> admParserCls = TCPlatform.host.getAdmParserClass();
            if (admParserCls != null) {
                Constructor<?> constructor = admParserCls.getConstructor();
                Object admParser = constructor.newInstance();
                Method method = admParserCls.getDeclaredMethod("parse", Object.class);
                return method.invoke(admParser, ext);
            }
        } catch (Throwable throwable) {
        }
        // Reached when no parser class is configured, or when any reflective step or the parse
        // call throws, since the catch takes every Throwable.
        return null;
    }

    private Adm buildNativeUnifiedAdm(NativeUnifiedADData sourceObj) {
        // The parser result is computed once and reused for both the package lookup and ext, so
        // the host parser runs only once per record.
        Object ext = parseAdmExt(sourceObj);
        return new Adm.Builder()
                .format("native")
                .title(sourceObj.getTitle())
                .description(sourceObj.getDesc())
                .icon(sourceObj.getIconUrl())
                .image(sourceObj.getImgUrl())
                .images(sourceObj.getImgList())
                .convType(sourceObj.isAppAd() ? 2 : 0)
                .app(extractPackageName(ext))
                .ext(ext)
                .build();
    }

    /**
     * Rewarded, splash and interstitial records carry only a format tag, the conversion type from
     * getConvType, the package name found in ext, and ext itself.
     */
    private static Adm buildRewardVideoAdm(RewardVideoAD sourceObj) {
        Object ext = parseAdmExt(sourceObj);
        return new Adm.Builder()
                .format("rewarded_video")
                .convType(getConvType(ext))
                .app(extractPackageName(ext))
                .ext(ext)
                .build();
    }

    private static Adm buildSplashAdm(SplashAD sourceObj) {
        Object ext = parseAdmExt(sourceObj);
        return new Adm.Builder()
                .format("splash")
                .convType(getConvType(ext))
                .app(extractPackageName(ext))
                .ext(ext)
                .build();
    }

    /**
     * The format tag written here is fullscreen_video for an interstitial object.
     */
    private static Adm buildInterstitialAdm(UnifiedInterstitialAD sourceObj) {
        Object ext = parseAdmExt(sourceObj);
        return new Adm.Builder()
                .format("fullscreen_video")
                .convType(getConvType(ext))
                .app(extractPackageName(ext))
                .ext(ext)
                .build();
    }

    /**
     * Returns 0 whatever it is given, so every record built through it carries conversion type 0.
     */
    private static int getConvType(Object object) {
        return 0;
    }

    /**
     * Accepts ext as a JSONArray or as a String holding one; null, any other type, or a string
     * that fails to parse gives null.
     */
    private static String extractPackageName(Object object) {
        JSONArray ja = null;
        if (object instanceof JSONArray) {
            ja = (JSONArray) object;
        } else if (object instanceof String) {
            try {
                ja = new JSONArray((String) object);
            } catch (Exception e) {
            }
        }
        if (ja != null) {
            // Creatives are scanned in order and the first non-empty value wins; within one
            // creative, packagename beats pkg_name. Example:
            // [{ext:{pkg_name:"a"}},{ext:{packagename:"b"}}] returns "a".
            for (int i = 0; i < ja.length(); ++i) {
                try {
                    // A creative that is not an object, or that has no ext object, throws here and
                    // is skipped, so the loop goes on to the next entry.
                    JSONObject creative = ja.getJSONObject(i);
                    JSONObject ext = creative.getJSONObject("ext");
                    String packagename = ext.optString("packagename");
                    String pkg_name = ext.optString("pkg_name");
                    if (!TextUtils.isEmpty(packagename)) {
                        return packagename;
                    }
                    if (!TextUtils.isEmpty(pkg_name)) {
                        return pkg_name;
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
