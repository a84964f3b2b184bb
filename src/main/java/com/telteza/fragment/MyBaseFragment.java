package com.telteza.fragment;

import android.support.v4.app.Fragment;

/**
 * Lazy loading for pager pages: isVisible follows setUserVisibleHint, and lazyLoad() runs each
 * time the page becomes visible (the subclass decides whether it still has to load).
 */
public abstract class MyBaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
