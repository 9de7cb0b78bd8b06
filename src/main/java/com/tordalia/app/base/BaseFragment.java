/*
 * Fragment counterpart of the activity base. It creates a NetWorkHelp bound to the fragment's view
 * lifecycle owner in onActivityCreated and releases it in onDestroy. Request wrappers forward to
 * the helper, and the ui* callbacks toast errors only while the fragment is added. It also
 * provides keyboard hiding, a blocking progress dialog and typed view lookups.
 */
package com.tordalia.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tordalia.app.application.MyApplication;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;

public class BaseFragment extends Fragment implements NetWorkHelpInterf {
    protected NetWorkHelp mNetHelp;
    private ProgressDialog pDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreate, because getViewLifecycleOwner needs the view to
        // exist; mNetHelp is null until this runs.
        mNetHelp = new NetWorkHelp(getActivity(), this, getViewLifecycleOwner());
    }

    @Override
    public void onDestroy() {
        mNetHelp.onDestroy();
        super.onDestroy();
    }

    public void cancelNet(String key) {
        mNetHelp.cancelwhichNet(key);
    }

    public void showProgressHUD(int text, String key) {
        mNetHelp.showProgressHUD(getResources().getText(text).toString(), key);
    }

    public void showProgressHUD(String key) {
        mNetHelp.showProgressHUD("", key);
    }

    public void showProgressHUD(String text, String key) {
        mNetHelp.showProgressHUD(text, key);

    }

    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();

    }

    public void netPost(String threadName, String info, Class<?> clz) {
        // In this overload info comes before url, unlike the activity bases; it forwards to the
        // four-argument form with MyApplication.APP_URL.
        netPost(threadName, info, MyApplication.APP_URL, clz);
    }

    public void netPost(String threadName, String info, String url, Class<?> clz) {
        mNetHelp.netPost(threadName, url, info, clz);
    }

    public void netPost(String threadName, String info, Class<?> clz, Object body) {
        mNetHelp.netPost(threadName, MyApplication.APP_URL, info, clz, body);
    }

    public void netGet(String threadName, String info, Object body, Class<?> clz) {
        mNetHelp.netGet(threadName, info, body, clz);
    }

    @Override
    public void uiError(NetMessageInfo info) {
        // Once the fragment is detached there is no activity to show a toast, so the call returns
        // quietly.
        if (info == null || !isAdded()) {
            return;
        }
        if (info.responsebean != null) {
            // Prefers note and falls back to resultNote when note is null or empty; note "" with
            // resultNote "x" shows "x". Without a responsebean the errors text is shown.
            String errorNote = TextUtils.isEmpty(info.responsebean.note) ? info.responsebean.resultNote : info.responsebean.note;
            Toast.makeText(getActivity(), errorNote, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), info.errors, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void uiFailure(NetMessageInfo info) {
        if (info != null && isAdded()) {
            Toast.makeText(getActivity(), info.errors, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void uiFinish(NetMessageInfo info) {
        // Goes through dissmisProgressHUD, so a subclass that overrides that method also changes
        // what happens when a request finishes.
        dissmisProgressHUD();
    }

    @Override
    public void uiSuccess(NetMessageInfo info) {

    }

    @Override
    public void InterruptNet(String threadName) {

    }

    /**
     * Any null along the chain, such as no host activity or no focused view, is caught, so calling
     * this without focus does nothing.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
        } catch (NullPointerException e) {
        }
    }

    protected void createProgressDialog(int resId) {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(resId));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    protected void hideProgressDialog() {
        // Does nothing when the fragment is detached or its host is finishing, and nothing if no
        // dialog was ever created.
        if (!isAdded() || getActivity().isFinishing()) {
            return;
        }
        if (null != pDialog) {
            pDialog.cancel();
        }
    }

    public void gotoEdit() {

    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    protected <E extends View> E findView(View v, int id) {
        return (E) v.findViewById(id);
    }

    protected <E extends View> E findView(int id) {
        return (E) getView().findViewById(id);
    }
}
