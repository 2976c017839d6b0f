/*
 * Lazily creates and caches one loader type per Tencent ad format. Each type ties a name and a
 * mediation type to a factory for load implementations. Each getter builds its
 * BaseMaterialLoaderType on the first call with the platform it is given and returns that same
 * instance afterwards, so a platform passed on later calls has no effect. Each factory reads
 * TencentConfig.appId only when a load is created, so the id must be set before the first request.
 * Several names share one implementation: banner and native template both use
 * TencentExpressLoadImpl, and interstitial and video interstitial both use
 * TencentInterstitialLoadImpl.
 */
package com.eldedor.android.mediation.impl.tencent;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.sdk.MediationManager;

class TencentLoaderTypes {
    /**
     * One cache slot per getter, each null until its getter first runs.
     */
    private static IMaterialLoaderType feedsType;
    private static IMaterialLoaderType interstitialType;
    private static IMaterialLoaderType nativeTemplateType;
    private static IMaterialLoaderType nativeType;
    private static IMaterialLoaderType nativeUnifiedType;
    private static IMaterialLoaderType bannerType;
    private static IMaterialLoaderType rewardType;
    private static IMaterialLoaderType oaType;
    private static IMaterialLoaderType videoInterstitialType;

    /**
     * Caches in bannerType; each load it creates is a TencentExpressLoadImpl named
     * "tencent_banner".
     */
    static IMaterialLoaderType getBannerLoaderType(IPlatform platform) {
        // The null check means the type is created only once; the anonymous subclass passes itself
        // as the loader type into every load it creates.
        if (bannerType == null) {
            bannerType = new BaseMaterialLoaderType(platform, "tencent_banner", MediationManager.TYPE_STRIP) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentExpressLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return bannerType;
    }

    /**
     * Caches in feedsType; loads are TencentContentLoadImpl.
     */
    static IMaterialLoaderType getFeedsLoaderType(IPlatform platform) {
        if (feedsType == null) {
            // An embedded-type loader; its loads go through TencentContentLoadImpl rather than the
            // native load classes.
            feedsType = new BaseMaterialLoaderType(platform, "tencent_feeds", MediationManager.TYPE_EMBEDDED) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentContentLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return feedsType;
    }

    /**
     * A popup-type loader; the video interstitial type builds the same load class under a
     * different name.
     */
    static IMaterialLoaderType getInterstitialLoaderType(IPlatform platform) {
        if (interstitialType == null) {
            interstitialType = new BaseMaterialLoaderType(platform, "tencent_interstitial", MediationManager.TYPE_POPUP) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentInterstitialLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return interstitialType;
    }

    /**
     * A strip type like the banner, told apart from it only by the name tencent_native_template.
     */
    static IMaterialLoaderType getNativeTemplateLoaderType(IPlatform platform) {
        if (nativeTemplateType == null) {
            nativeTemplateType = new BaseMaterialLoaderType(platform, "tencent_native_template", MediationManager.TYPE_STRIP) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentExpressLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return nativeTemplateType;
    }

    /**
     * An embedded loader whose loads are TencentNativeLoadImpl, and each of those wraps its result
     * as a TencentEmbeddedMaterial.
     */
    static IMaterialLoaderType getNativeLoaderType(IPlatform platform) {
        if (nativeType == null) {
            nativeType = new BaseMaterialLoaderType(platform, "tencent_native", MediationManager.TYPE_EMBEDDED) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentNativeLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return nativeType;
    }

    /**
     * A third embedded loader, alongside feeds and native, whose loads are
     * TencentNativeUnifiedLoadImpl.
     */
    static IMaterialLoaderType getNativeUnifiedLoaderType(IPlatform platform) {
        if (nativeUnifiedType == null) {
            nativeUnifiedType = new BaseMaterialLoaderType(platform, "tencent_native_unified", MediationManager.TYPE_EMBEDDED) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentNativeUnifiedLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return nativeUnifiedType;
    }

    /**
     * An incentive-type loader whose loads are rewarded-video loads.
     */
    static IMaterialLoaderType getRewardLoaderType(IPlatform platform) {
        if (rewardType == null) {
            rewardType = new BaseMaterialLoaderType(platform, "tencent_reward", MediationManager.TYPE_INCENTIVE) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentRewardVideoLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return rewardType;
    }

    /**
     * A splash-type loader named tencent_oa, whose loads are TencentSplashLoadImpl.
     */
    static IMaterialLoaderType getOaLoaderType(IPlatform platform) {
        if (oaType == null) {
            oaType = new BaseMaterialLoaderType(platform, "tencent_oa", MediationManager.TYPE_SPLASH) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentSplashLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return oaType;
    }

    /**
     * Caches in videoInterstitialType; loads are TencentInterstitialLoadImpl.
     */
    static IMaterialLoaderType getVideoInterstitialLoaderType(IPlatform platform) {
        if (videoInterstitialType == null) {
            videoInterstitialType = new BaseMaterialLoaderType(platform, "tencent_video_interstitial", MediationManager.TYPE_POPUP) {
                @Override
                public LoadImpl createLoadImpl(int sspId, String placement, StripSize stripSize) {
                    return new TencentInterstitialLoadImpl(TencentConfig.appId, sspId, placement, this);
                }
            };
        }
        return videoInterstitialType;
    }

}
