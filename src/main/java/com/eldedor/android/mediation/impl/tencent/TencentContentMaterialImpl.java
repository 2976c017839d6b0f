/*
 * Adapts one SDK ContentAdData item to the EmbeddedMaterialImpl contract. Each getter checks the
 * item's ContentAdType: AD items are read as NativeMediaADData and INFORMATION items as
 * ContentData. Any other type, or an item cleared by destroy, yields null. The app's own views
 * report clicks and exposure: registerView forwards taps to the SDK and the host tracker, and
 * wrapMaterialView reports exposure on the root view's first layout. Because destroy nulls the
 * item, the getters and both listeners do nothing afterwards.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

class TencentContentMaterialImpl extends EmbeddedMaterialImpl {

    /**
     * Label for the call-to-action button, read from resources once at construction.
     */
    private String actionTitle;
    private ContentAdData contentAd;

    /**
     * Presents a MediaView as ISSPMedia; loading, cutting and recycling do nothing.
     */
    private class MediaWrapper implements ISSPMedia {
        private MediaView mediaView;

        MediaWrapper(Context context) {
            mediaView = new MediaView(context);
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

        @Override
        public void recycle() {

        }
    }

    TencentContentMaterialImpl(ContentAdData ad, Context context) {
        contentAd = ad;
        actionTitle = context.getString(R.string.open_connection);
    }

    @Override
    public String getTitle() {
        if (contentAd == null) {
            return null;
        }
        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getTitle();
        } else if (contentAd.getType() == ContentAdType.INFORMATION) {
            return ((ContentData)contentAd).getTitle();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if (contentAd == null) {
            return null;
        }
        // Only AD items carry a description; INFORMATION items give null.
        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getDesc();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (contentAd == null) {
            return null;
        }
        // Only AD items carry an icon URL.
        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getIconUrl();
        }
        return null;
    }

    @Override
    public String getBannerUrl() {
        if (contentAd == null) {
            return null;
        }
        if (contentAd.getType() == ContentAdType.AD) {
            return ((NativeMediaADData)contentAd).getImgUrl();
        } else if (contentAd.getType() == ContentAdType.INFORMATION) {
            // INFORMATION items may carry several images. The first one becomes the banner, and a
            // null or empty list gives null.
            List<String> urls = ((ContentData)contentAd).getImages();
            if (urls == null || urls.size() <= 0) {
                return null;
            }
            return urls.get(0);
        }
        return null;
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }



    @Override
    public int getMaterialType() {
        return 52;
    }

    @Override
    public void destroy() {
        contentAd = null;
    }

    @Override
    public boolean registerView(final Context context, final View targetView) {
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded only for AD and INFORMATION items. After destroy, taps do
                // nothing.
                if (contentAd == null || (contentAd.getType() != ContentAdType.AD
                    && contentAd.getType() != ContentAdType.INFORMATION)) {
                    return;
                }
                ((ContentData)contentAd).onClick(targetView);
                // The SDK click call runs first, then the base click handling, then the host
                // tracker.
                TencentContentMaterialImpl.this.onClick();
                TCPlatform.host.trackAdClick(TencentContentMaterialImpl.this);
            }
        });
        return true;
    }

    @Override
    public void unRegisterView() {
        // do nothing
    }

    @Override
    public View wrapMaterialView(View rootView, View titleView, View descView, View bannerView, View actionButton, View mediaContainerView) {
        // report exposure once, on the first layout pass
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener is removed first, so later layouts never report again, even if the
                // SDK call below throws.
                v.removeOnLayoutChangeListener(this);
                if (contentAd == null || (contentAd.getType() != ContentAdType.AD
                        && contentAd.getType() != ContentAdType.INFORMATION)) {
                    return;
                }
                ((ContentData)contentAd).onExpouse(v);
                TencentContentMaterialImpl.this.onSSPShown();
                TCPlatform.host.trackAdExpose(contentAd, TencentContentMaterialImpl.this);
            }
        });
        // The root view is returned as is; the title, description, banner, action and media views
        // are not wrapped.
        return rootView;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean autoLoaded) {
        return null;
    }

    @Override
    public int getImageOrientation() {
        return 0;
    }

    @Override
    public int getMediaType() {
        return 0;
    }
}
