/*
 * Declares the hub's ad operations keyed by ad space id: checking whether loading is allowed,
 * requesting and fetching materials, and showing each kind (embedded, popup, strip, reward, splash
 * and draw). Results come back through the nested callbacks, where IFetchCallBack is the shared
 * failure half and each material kind's subinterface adds a typed onSuccess. The state of one
 * space's show call is held as a MaterialConfig and read back through findMaterialConfigById. Show
 * overloads grow by appending listeners, a fetch callback, recordADShouldShow and localExtras, so
 * the longest form of each family takes every option.
 */
package com.daltedex.business.func.carrack;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.daltedex.business.base.AccountConfig;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IInstallToastListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.compat.MaterialViewCompat;

import java.util.List;
import java.util.Map;

/**
 * The ad facade of the hub: requests, fetches and shows the materials of the host's ad spaces.
 */
public interface CarrackManager {

    /**
     * Told whether ads can be loaded now.
     */
    interface OnCheckCanLoadCallBack {
        void OnSuccess();

        /**
         * The only failure method here, so a caller told of failure through this callback learns
         * only that the token check failed.
         */
        void OnTokenFail();
    }

    /**
     * Told of the end of a load that a caller asked for: onSuccess when it finished, onFailed
     * otherwise.
     */
    interface OnMaterialLoadCallback extends LoadMaterialCallBack {
        void onSuccess();

        /**
         * Turns the load's finish signal into onSuccess, so an implementer writes onSuccess and
         * leaves onFinished alone.
         */
        @Override
        default void onFinished() {
            onSuccess();
        }
    }

    /**
     * Told of a fetch that failed; each kind of material adds its own onSuccess.
     */
    interface IFetchCallBack {
        /**
         * MaterialConfig keeps the fetch callback as this base type, so code holding only the
         * config can report failure without knowing the material kind.
         */
        void onFailed();
    }

    /**
     * Each typed subinterface adds just the success method, receiving that kind's material.
     */
    interface OnStripMaterialFetchCallback extends IFetchCallBack {
        void onSuccess(IStripMaterial material);
    }

    interface OnPopupMaterialFetchCallback extends IFetchCallBack {
        void onSuccess(IPopupMaterial material);
    }

    interface OnIncentiveMaterialFetchCallback extends IFetchCallBack {
        void onSuccess(IIncentiveMaterial material);
    }

    interface OnEmbeddedMaterialFetchCallback extends IFetchCallBack {
        void onSuccess(IEmbeddedMaterial material);
    }

    interface OnDrawMaterialFetchCallback extends IFetchCallBack {
        void onSuccess(IDrawMaterial material);
    }

    /**
     * NagaInteractiveMaterialImpl is built from exactly such an embedded material and keeps it in
     * a final field.
     */
    NagaInteractiveMaterial transformIntoNagaInteractiveMaterial(IEmbeddedMaterial embeddedMaterial);

    void allowEmbeddedVideo(boolean allow);

    boolean allowInventory(int davinciId);

    boolean allowRequestMaterial();

    boolean allowRequestMaterial(int sourceId);

    void appendBlockUsage(Map<String, Object> checkBlockUsage);

    /**
     * Callback form: the answer arrives as OnSuccess or OnTokenFail, while the next two forms give
     * it at once, as a boolean or as text.
     */
    void checkCanLoad(OnCheckCanLoadCallBack callBack);

    boolean checkCanLoad();

    String checkCanLoadWithReason();

    void destroy(IMaterial material);

    /**
     * Hands back a material directly; the ByNet form that follows reports instead through
     * onSuccess or onFailed of its callback.
     */
    IDrawMaterial fetchDrawMaterial(int spaceId);

    void fetchDrawMaterialByNet(int spaceId, OnDrawMaterialFetchCallback callback);

    /**
     * Plural fetches return lists, keyed by sourceId for draw materials and by spaceId for
     * embedded ones.
     */
    List<IDrawMaterial> fetchDrawMaterials(int sourceId);

    IEmbeddedMaterial fetchEmbeddedMaterial(int spaceId);

    void fetchEmbeddedMaterialByNet(int spaceId, OnEmbeddedMaterialFetchCallback callback);

    List<IEmbeddedMaterial> fetchEmbeddedMaterials(int spaceId);

    IIncentiveMaterial fetchIncentiveMaterial(int spaceId);

    void fetchIncentiveMaterialByNet(int spaceId, OnIncentiveMaterialFetchCallback callback);

    IPopupMaterial fetchPopupMaterial(int spaceId);

    void fetchPopupMaterialByNet(int spaceId, OnPopupMaterialFetchCallback callback);

    ISplashMaterial fetchSplashMaterial(int spaceId);

    IStripMaterial fetchStripMaterial(int spaceId);

    void fetchStripMaterialByNet(int spaceId, OnStripMaterialFetchCallback callback);

    AccountConfig.MaterialBean findMaterialById(Integer spaceId);

    /**
     * Returns the show-call state kept for the space: wrapped listeners, the fetch callback and
     * where to show.
     */
    MaterialConfig findMaterialConfigById(int spaceId);

    void finish(int spaceId);

    void finishRequest(int spaceId);

    String getAdIndexOfConfig(int spaceId);

    IFunctionConfigReaderPolicy getFunctionConfigReaderPolicy(int spaceId);

    int getHighestEcpmMaterialSpace(List<Integer> spaceIds);

    int getHighestPriorityMaterialSpace(List<Integer> spaceIds);

    IMediation getMediation();

    IMediationManager getMediationManager();

    boolean hasCache(int spaceId);

    void init();

    boolean isShowable(int davinciId);

    List<Map<String, Object>> peekMaterialsOpenData(int spaceId);

    void recordImpressionOnFill(int spaceId, boolean fill);

    void requestMaterialBySourceName(int spaceId);

    void requestMaterialBySourceName(int spaceId, LoadMaterialCallBack callBack);

    void requestMaterialBySourceName(int spaceId, LoadMaterialCallBack callBack, Map<String, Object> sspExtras);

    /**
     * The four SSP reports take the same arguments: a sourceId, a davinciId and the losData text.
     */
    void sendSSPClick(int sourceId, int davinciId, String losData);

    void sendSSPEd(int sourceId, int davinciId, String losData);

    void sendSSPFilled(int sourceId, int davinciId, String losData);

    void sendSSPRequest(int sourceId, int davinciId, String losData);

    void setClickableView(int spaceId, String spaceName, List<MaterialViewElement> views, boolean accept);

    void setClickableView(int spaceId, List<MaterialViewElement> views, boolean accept);

    void setNeedFunctionConfig(int spaceId, boolean need);

    /**
     * The list form sets remote and local need separately for many spaces at once; the single form
     * takes one flag.
     */
    void setNeedFunctionConfig(List<Integer> spaceIds, boolean remote, boolean local);

    void setPopupTemplate(int davinciId, ICustomPopupMaterialView template);

    void setRiskSwitchControlWhiteList(List<Integer> spaceIds);

    void setTemplateSize(int spaceId, float aspect);

    void setTemplateSize(int spaceId, float width, float height);

    /**
     * Overloads taking an IEmbeddedMaterial show one the caller already holds and take no fetch
     * callback; all spaceId forms but the shortest accept an OnEmbeddedMaterialFetchCallback.
     */
    void showEmbeddedUseBBase(IEmbeddedMaterial nativeMaterial, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate);

    void showEmbeddedUseBBase(IEmbeddedMaterial nativeMaterial, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener);

    void showEmbeddedUseBBase(IEmbeddedMaterial nativeMaterial, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener, Map<String, Object> extras);

    /**
     * LayoutTemplate and MaterialViewHolder both implement ICustomMaterialView, so either can be
     * passed as bbaseTemplate.
     */
    void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate);

    void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnEmbeddedMaterialFetchCallback callback);

    void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback);

    /**
     * templateAspect is a float given before the listener, present only in this form and the two
     * later forms that take recordADShouldShow.
     */
    void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, float templateAspect, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback);

    void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, float templateAspect, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, boolean recordADShouldShow);

    void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, Map<String, Object> localExtras);

    void showEmbeddedUseBBase(int spaceId, BBaseMaterialViewCompat bbaseCompat, ICustomMaterialView bbaseTemplate, float templateAspect, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, boolean recordADShouldShow, Map<String, Object> localExtras);

    /**
     * Same split as showEmbeddedUseBBase, with a MaterialViewCompat and a TemplateNamed in place
     * of the hub compat and custom view.
     */
    void showEmbeddedUseTemplate(IEmbeddedMaterial nativeMaterial, MaterialViewCompat showingTemplate, TemplateNamed template);

    void showEmbeddedUseTemplate(IEmbeddedMaterial nativeMaterial, MaterialViewCompat showingTemplate, TemplateNamed template, OnMaterialClickListener listener);

    void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template);

    void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template, OnEmbeddedMaterialFetchCallback callback);

    void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback);

    void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, boolean recordADShouldShow);

    void showEmbeddedUseTemplate(int spaceId, MaterialViewCompat showingTemplate, TemplateNamed template, OnMaterialClickListener listener, OnEmbeddedMaterialFetchCallback callback, boolean recordADShouldShow, Map<String, Object> localExtras);

    /**
     * Each showIncentive form without a Context has a twin that takes one as its first argument.
     */
    void showIncentive(Context context, int spaceId);

    void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener);

    void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnIncentiveMaterialFetchCallback fetchCallback);

    void showIncentive(int spaceId);

    void showIncentive(int spaceId, IIncentiveMaterialListener listener);

    void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback);

    void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow);

    void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow, Map<String, Object> localExtras);

    void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback);

    void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow);

    void showIncentive(Context context, int spaceId, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback, boolean recordADShouldShow, Map<String, Object> localExtras);

    void showInstallToast(Context context, IInstallToastListener iInstallToastListener);

    /**
     * Popup forms grow the same way: listeners, fetch callback, then recordADShouldShow and
     * localExtras.
     */
    void showMaterialByPopup(int spaceId);

    void showMaterialByPopup(int spaceId, OnPopupMaterialFetchCallback callback);

    void showMaterialByPopup(int spaceId, OnMaterialClickListener onMaterialClickListener, OnMaterialCloseListener closeListener, OnPopupMaterialFetchCallback callback);

    void showMaterialByPopup(int spaceId, OnMaterialClickListener onMaterialClickListener, OnMaterialCloseListener closeListener, OnPopupMaterialFetchCallback callback, boolean recordADShouldShow);

    void showMaterialByPopup(int spaceId, OnMaterialClickListener onMaterialClickListener, OnMaterialCloseListener closeListener, OnPopupMaterialFetchCallback callback, boolean recordADShouldShow, Map<String, Object> localExtras);

    /**
     * The only show method with a single form, and it takes no fetch callback.
     */
    void showSplash(int spaceId, String spaceName, Activity activity, ViewGroup viewGroup, ISplashListener listener);

    /**
     * Strip forms add a listener, a fetch callback, recordADShouldShow and localExtras, in that
     * order.
     */
    void showStrip(int spaceId, ViewGroup container);

    void showStrip(int spaceId, ViewGroup container, OnStripMaterialFetchCallback callback);

    void showStrip(int spaceId, ViewGroup container, OnMaterialClickListener listener, OnStripMaterialFetchCallback callback);

    void showStrip(int spaceId, ViewGroup container, OnMaterialClickListener listener, OnStripMaterialFetchCallback callback, boolean recordADShouldShow);

    void showStrip(int spaceId, ViewGroup container, OnMaterialClickListener listener, OnStripMaterialFetchCallback callback, boolean recordADShouldShow, Map<String, Object> localExtras);

    void startAutoCache(int spaceId);

    void stopAutoCache(int spaceId);

    void showIncentive(int spaceId, IIncentiveMaterialListener listener, OnIncentiveMaterialFetchCallback fetchCallback);
}
