/*
 * The engine's per-space API: nearly every call names an ad space by an int id. A space gets a
 * source of one material kind through a create*Source call. Loads go through requestMaterial with
 * a LoadMaterialCallBack, or through startAutoCache, and materials come out through the fetch*
 * method of the matching kind. requestAndShowSplashMaterial asks for a splash and shows it in one
 * call. The other members set switches, backup configs and templates, read the state of the cache,
 * or send events.
 */
package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldedor.android.mediation.sdk.function.FunctionConfig;

import java.util.List;
import java.util.Map;

public interface IMediationManager {
    boolean isFunctionEnabled(int spaceId, boolean defaultValue);

    boolean forbidFunctionForMemory();

    void createEmbeddedSource(int spaceId, int loadCount);

    /**
     * The same as the overload above, plus one of the two StripSize values.
     */
    void createEmbeddedSource(int spaceId, int loadCount, StripSize stripSize);

    void createPopupSource(int spaceId);

    void createPopupSource(int spaceId, StripSize stripSize);

    void createIncentiveSource(int spaceId);

    void createStripSource(int spaceId);

    void createSplashSource(int spaceId);

    void createDrawSource(int spaceId, int loadCount);

    void setInternalSpace(int spaceId, boolean internal);

    void startAutoCache(int spaceId);

    void stopAutoCache(int spaceId);

    /**
     * The overload below is the same without a space name; both take a list of MaterialViewElement
     * and an accept flag.
     */
    void setClickableView(int spaceId, String spaceName, List<MaterialViewElement> views, boolean accept);

    void setClickableView(int spaceId, List<MaterialViewElement> views, boolean accept);

    void registerSwitchListener(int spaceId, ISwitchListener listener);

    void updateSwitches();

    /**
     * The two overloads differ in their last argument: a timeout in milliseconds, or a map of SSP
     * extras.
     */
    void requestMaterial(int spaceId, LoadMaterialCallBack callBack, long timeoutMillis);

    void requestMaterial(int spaceId, LoadMaterialCallBack callBack, Map<String, Object> sspExtras);

    void requestAndShowSplashMaterial(int spaceId, Activity activity, ViewGroup container, ISplashListener listener);

    void setBackupMediationConfig(int spaceId, String config);

    void setBackupFunctionConfig(int spaceId, String config);

    void setPopUpTemplate(int spaceId, String template);

    void setPopupTemplate(int spaceId, ICustomPopupMaterialView template);

    MaterialErrorCode getMaterialErrorCode(int spaceId);

    boolean allowInventory(int spaceId);

    boolean allowRequestMaterial();

    boolean allowRequestMaterial(int spaceId);

    void appendBlockUsage(Map<String, Object> usage);

    /**
     * Draw and embedded spaces return a list each; the other kinds return a single material.
     */
    List<IDrawMaterial> fetchDrawMaterial(int spaceId);

    List<IEmbeddedMaterial> fetchEmbeddedMaterial(int spaceId);

    IIncentiveMaterial fetchIncentiveMaterial(int spaceId);

    IPopupMaterial fetchPopupMaterial(int spaceId);

    ISplashMaterial fetchSplashMaterial(int spaceId);

    IStripMaterial fetchStripMaterial(int spaceId);

    void finishRequest(int spaceId);

    String peekMaterialIndexOfConfig(int spaceId);

    double peekMaterialEcpm(int spaceId);

    /**
     * Returns maps of the same type that Material.getOpenData gives.
     */
    List<Map<String, Object>> peekMaterialsOpenData(int spaceId);

    FunctionConfig getCurrentFunctionConfig(int spaceId);

    boolean hasCache(int spaceId);

    boolean isShowable(int spaceId);

    void recordImpressionOnFill(int spaceId, boolean fill);

    /**
     * The four sendSSP* methods share one parameter list and differ only in the event they name.
     */
    void sendSSPClick(int sourceId, int davinciId, String trackingId, String losData);

    void sendSSPEd(int sourceId, int davinciId, String trackingId, String losData);

    void sendSSPFilled(int sourceId, int davinciId, String trackingId, String losData);

    void sendSSPRequest(int sourceId, int davinciId, String trackingId, String losData);

    void setNeedFunctionConfig(int spaceId, boolean need);

    /**
     * Takes many spaces at once, with separate remote and local flags instead of the single need
     * flag above.
     */
    void setNeedFunctionConfig(List<Integer> spaceIds, boolean remote, boolean local);

    void setRiskSwitchControlWhiteList(List<Integer> spaceIds);

    /**
     * The TemplateSize holds either an aspect ratio or a width and a height.
     */
    void setTemplateMaterialSize(int spaceId, TemplateSize size);

    void onTokenUpdate(String token);
}
