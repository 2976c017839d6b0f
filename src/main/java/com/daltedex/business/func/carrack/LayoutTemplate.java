package com.daltedex.business.func.carrack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ICustomMaterialView;

/**
 * A custom material view made from a layout resource, inflated once when first asked for. Its
 * root, when a ViewGroup, holds the material's media.
 */
public class LayoutTemplate implements ICustomMaterialView {
    private final int layoutId;
    private View root;

    public LayoutTemplate(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public View getRootView() {
        if (root == null) {
            root = LayoutInflater.from(bbase.app()).inflate(layoutId, null);
        }
        return root;
    }

    @Override
    public View getBannerView() {
        View view = getRootView();
        return view instanceof ViewGroup ? view : null;
    }
}
