package com.tordalia.app.fragment;

import android.os.Bundle;

import com.tordalia.app.base.BaseFragment;

/**
 * A page that loads its data only when it is first seen: fetchData runs once its view exists and
 * it is visible to the user (a ViewPager tells through setUserVisibleHint; a fragment outside a
 * pager counts as visible). A new view loads again.
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isVisibleToUser;
    private boolean isViewInitiated;
    private boolean isDataInitiated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        isVisibleToUser = getUserVisibleHint();
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        isViewInitiated = false;
        isDataInitiated = false;
        super.onDestroyView();
    }

    /**
     * Loads the page's data; called once the page is first visible with its view.
     */
    public abstract void fetchData();

    private void prepareFetchData() {
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            fetchData();
        }
    }
}
