/*
 * Sets up each screen in one fixed sequence: the API service and an ImageLoader, then the layout
 * from getLayoutId, then view binding, then the four hooks that subclasses override. It also shows
 * and hides a single reused progress dialog, and in onDestroy it dismisses that dialog and clears
 * the bound views.
 */
package com.valrira.hhfirstmath.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrira.hhfirstmath.net.APIService;
import com.valrira.hhfirstmath.net.RetrofitClient;
import com.valrira.hhfirstmath.utils.ImageLoader;

/**
 * Every screen: its layout from getLayoutId, its views bound by ButterKnife, then initView,
 * initData, loadData and initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected APIService mApiService;
    protected ImageLoader mImageLoader;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApiService = RetrofitClient.getAPIService();
        mImageLoader = new ImageLoader();
        // The layout must be set before binding, because ButterKnife looks the views up in it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // The hooks run after binding, so bound fields are already usable in each of them.
        initView();
        initData();
        loadData();
        initListener();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void initListener() {
    }

    /**
     * Creates the dialog once and reuses it, changing only the message. Because it cannot be
     * cancelled, only hideLoading closes it.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog first keeps it from outliving the activity's window. Subclasses
        // that override this must still call super.
        hideLoading();
        unbinder.unbind();
        super.onDestroy();
    }
}
