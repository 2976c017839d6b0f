/*
 * Registers one lazily created AppSdkProvider with the bbase registry as its app-wall bootstrap,
 * then forwards each SdkBootstrap call to other singletons. Product lookups go to ProductManager
 * and callback add/remove go to CallbackRegistry. init wires SdkHolder with an AppWallApiImpl and
 * an SdkCallbackImpl and sets its debug flag from bbase. startSdk then starts SdkHolder with the
 * bbase application.
 */
package com.daltedex;

import androidx.annotation.Nullable;

import com.daltedex.business.bbase;
import com.gbmx.aw.bean.Product;

public class AppSdkProvider implements SdkBootstrap {
    private static final Object LOCK = new Object();
    private static SdkBootstrap instance;
    /**
     * Set only through setListener. AppWallApiImpl.showAppWall reads a listener through
     * bbase.appwall().getListener() to open the wall.
     */
    private AppWallListener listener;

    /**
     * The instance is created once under LOCK, but registerAppWall runs on every call, so calling
     * register again hands the same object to the registry again.
     */
    public static void register() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppSdkProvider();
                }
            }
        }
        bbase.Registry.registerAppWall(instance);
    }

    private AppSdkProvider() {
    }

    @Nullable
    @Override
    public Product getProduct() {
        return ProductManager.getInstance().getProduct();
    }

    @Override
    public void addCallback(AppCallback callback) {
        CallbackRegistry.add(callback);
    }

    @Override
    public void startSdk() {
        SdkHolder.getInstance().start(bbase.app());
    }

    @Override
    public void init() {
        SdkHolder.getInstance().setup(new AppWallApiImpl(), new SdkCallbackImpl());
        SdkHolder.getInstance().setDebug(bbase.isDebug());
    }

    @Override
    public void removeCallback(AppCallback callback) {
        CallbackRegistry.remove(callback);
    }

    @Override
    public AppWallListener getListener() {
        return this.listener;
    }

    @Override
    public void setListener(AppWallListener listener) {
        this.listener = listener;
    }
}
