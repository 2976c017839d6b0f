/*
 * Fragment base that reports page resume, pause and visibility to the app tracer and to
 * MobclickAgent page timing, all under one page name. Subclasses supply the name and the
 * properties sent on pause. A null name falls back to the class's simple name.
 */
package com.daltedex.business.base;

import androidx.fragment.app.Fragment;

import com.daltedex.TypeMarker;
import com.daltedex.business.bbase;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@TypeMarker
public class BaseFragment extends Fragment {

    private String currentPageName() {

        // Every subclass that does not override getPageName reports as "BaseFragment", so such
        // pages share one name in reports.
        return getPageName() == null ? BaseFragment.class.getSimpleName() : getPageName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        bbase.tracer().onPageVisibilityChanged(this, currentPageName(), !hidden);

    }

    @Override
    public void onPause() {

        super.onPause();

        bbase.tracer().onPagePause(this, currentPageName(), getPageProperties());

        // onPageEnd here pairs with onPageStart in onResume; both use currentPageName, so the name
        // must stay the same between the two calls.
        MobclickAgent.onPageEnd(currentPageName());

    }

    @Override
    public void onResume() {

        super.onResume();

        bbase.tracer().onPageResume(currentPageName());

        MobclickAgent.onPageStart(currentPageName());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        bbase.tracer().onPageVisibilityChanged(this, currentPageName(), isVisibleToUser);

    }

    /**
     * Sent only with pause events; null by default.
     */
    public Map<String, Object> getPageProperties() {
        return null;
    }

    public String getPageName() {
        return null;
    }

}
