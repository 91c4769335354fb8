/*
 * Sets up each fragment: onAttach supplies the context and API service, and the inner onCreateView
 * inflates the view. That view is then bound before loadArguments, initView and setListeners run.
 * onDestroyView dismisses the loading dialog and clears the bindings, and the next onCreateView
 * binds them again.
 */
package com.valrira.hhfirstmath.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrira.hhfirstmath.net.APIService;
import com.valrira.hhfirstmath.net.RetrofitClient;

/**
 * Every fragment: its view from onCreateView(inflater, container), bound by ButterKnife, then
 * loadArguments, initView and setListeners in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected APIService mAPIService;
    private Unbinder unbinder;
    private ProgressDialog loadWindow;

    /**
     * Subclasses only inflate and return their view here; the framework overload below does the
     * rest.
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void loadArguments() {
    }

    public abstract void initView(View view);

    public void setListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // This runs before onCreateView, so mContext is already set when the hooks or
        // showLoadWindow use it.
        mAPIService = RetrofitClient.getAPIService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateView(inflater, container);
        // The view is bound before the hooks run, so the hooks can use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        loadArguments();
        initView(view);
        setListeners();
        return view;
    }

    /**
     * Builds the dialog on mContext the first time and reuses it after that. It cannot be
     * cancelled, so only hideLoadWindow closes it.
     */
    public void showLoadWindow(String message) {
        if (loadWindow == null) {
            loadWindow = new ProgressDialog(mContext);
            loadWindow.setCancelable(false);
        }
        loadWindow.setMessage(message);
        loadWindow.show();
    }

    public void hideLoadWindow() {
        if (loadWindow != null && loadWindow.isShowing()) {
            loadWindow.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoadWindow();
        // Only the view goes away here. The fragment can live on, and its next onCreateView binds
        // a new set of views.
        unbinder.unbind();
        super.onDestroyView();
    }
}
