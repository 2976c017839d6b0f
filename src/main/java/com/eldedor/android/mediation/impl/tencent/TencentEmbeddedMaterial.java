/*
 * Wraps one NativeMediaADData as a self-rendered embedded material whose text and image getters
 * read straight from the SDK object. For video ads (pattern type 2) asked to autoplay, getMedia
 * supplies a MediaView tagged VIDEO_TAG. wrapMaterialView must run before playVideo, because only
 * it stores the media view reference. It finds the tagged view, keeps a weak reference to it,
 * reports the wait since construction and starts preloading. The loader's video-loaded callback
 * then calls playVideo, which binds and plays the ad and reports the preload time with a status.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class TencentEmbeddedMaterial extends EmbeddedMaterialImpl {
    private static final String VIDEO_TAG = "TENCENT_VIDEO_TAG";
    private NativeMediaADData nativeAd;
    /**
     * Weak so the material does not keep the host's view tree alive; set by wrapMaterialView and
     * read by destroy and playVideo.
     */
    private WeakReference<MediaView> mediaViewRef;
    private String actionTitle;

    /**
     * Both timestamps use elapsedRealtime, so the reported durations are not affected by
     * wall-clock changes.
     */
    private long loadTime;
    private long videoPreloadTime;
    /**
     * Status sent with the video-loaded event: success, an exception during bind or play, or no
     * tagged media view found.
     */
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_ERROR = -2;
    private static final int STATUS_NO_VIEW = -1;

    TencentEmbeddedMaterial(Context context, NativeMediaADData nativeAd) {
        this.nativeAd = nativeAd;
        actionTitle = context.getString(R.string.open_connection);
        // Taken at construction so the preload event measures how long the material waited before
        // it was wrapped.
        loadTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void destroy() {
        // Detaching the media view from its parent is all destroy does; it does nothing if the
        // view was never found or has been collected.
        if (mediaViewRef != null) {
            final MediaView mediaView = mediaViewRef.get();
            if (mediaView != null) {
                ViewParent parent = mediaView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mediaView);
                }
            }
        }
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }

    @Override
    public String getBannerUrl() {
        return nativeAd.getImgUrl();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean autoPlay) {
        // Only video ads that are asked to autoplay get the tagged MediaView; every other case
        // falls back to the base class media.
        if (nativeAd.getAdPatternType() == 2 && autoPlay) {
            return new VideoMedia(context);
        }
        return super.getMedia(context, autoPlay);
    }

    @Override
    public int getMediaType() {
        return nativeAd.getAdPatternType() == 2 ? 1 : 0;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @Override
    public void onSSPShown() {
        super.onSSPShown();
    }

    @Override
    public boolean registerView(Context context, View view) {
        // Forwards clicks to the SDK; this listener replaces any earlier click listener on view,
        // and true is returned in every case.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.onClicked(v);
            }
        });
        return true;
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public View wrapMaterialView(View materialView, View butInceptor, View title, View description, View icon, View mediaView) {
        // Exposure is watched on the description view if there is one, else the button view, else
        // the whole material view.
        View exposureView;
        if (description != null) {
            exposureView = description;
        } else if (butInceptor != null) {
            exposureView = butInceptor;
        } else {
            exposureView = materialView;
        }
        // Video ads report their own exposure; other types report it when first attached
        if (nativeAd.getAdPatternType() != 2) {
            exposureView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    nativeAd.onExposured(v);
                    // Removing the listener after the first attach makes exposure fire once per
                    // wrap, even if the view is detached and attached again.
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        // Looks for the VideoMedia view by tag anywhere under materialView; a null result is
        // stored as well, and playVideo then reports STATUS_NO_VIEW.
        MediaView videoView = materialView.findViewWithTag(VIDEO_TAG);
        mediaViewRef = new WeakReference<>(videoView);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("placement", getPlacement());
        params.put("ad_space", getMaterialSpace());
        // Example: if wrapping happens 1500 ms after construction, the preload event records a
        // duration of 1500.
        params.put("duration", SystemClock.elapsedRealtime() - loadTime);
        TCPlatform.host.getDataCollector().recordData("/GDT_NATIVE_AD_VIDEO_PRELOAD", params);
        videoPreloadTime = SystemClock.elapsedRealtime();
        // Preloading starts here for every pattern type; when the SDK reports the video as loaded,
        // playVideo is invoked.
        nativeAd.preLoadVideo();
        return materialView;
    }

    @Override
    public int getImageOrientation() {
        return 0;
    }

    @Override
    public int getMaterialType() {
        return 56;
    }

    /**
     * adData replaces the stored ad only when the view still exists, so bind and play act on the
     * object the SDK reported as loaded; the event is recorded in every case.
     */
    public void playVideo(NativeMediaADData adData) {
        int status;
        MediaView videoView = mediaViewRef.get();
        if (videoView == null) {
            status = STATUS_NO_VIEW;
        } else {
            nativeAd = adData;
            try {
                nativeAd.bindView(videoView, true);
                nativeAd.play();
                status = STATUS_SUCCESS;
            } catch (Throwable e) {
                status = STATUS_ERROR;
                e.printStackTrace();
            }
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("placement", getPlacement());
        params.put("ad_space", getMaterialSpace());
        params.put("duration", SystemClock.elapsedRealtime() - videoPreloadTime);
        params.put("status", status);
        TCPlatform.host.getDataCollector().recordData("/GDT_NATIVE_AD_VIDEO_LOADED", params);

    }

    /**
     * A full-size MediaView, tagged so that wrapMaterialView can find it after the host places it
     * in a layout; recycle and loadMedia do nothing because playVideo drives playback.
     */
    private class VideoMedia implements ISSPMedia {
        private MediaView mediaView;

        VideoMedia(Context context) {

            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setTag(VIDEO_TAG);
        }

        @Override
        public void recycle() {

        }

        @Override
        public void loadMedia() {

        }

        @Override
        public View getMediaView() {
            return mediaView;
        }

        @Override
        public boolean supportCut() {
            return false;
        }
    }
}
