/*
 * Shows a vertical list of packages fetched from the server. initView attaches an adapter to the
 * RecyclerView over an initially empty list. loadData then sends one asynchronous request and
 * hands the returned list to that adapter. The loading indicator shown before the request is
 * hidden in both the success and the error callback.
 */
package com.valrira.hhfirstmath.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.adapter.RvPackageListAadapter;
import com.valrira.hhfirstmath.baseclass.BaseActivity;
import com.valrira.hhfirstmath.baseclass.BaseResponse;
import com.valrira.hhfirstmath.bean.PackageListBean;
import com.valrira.hhfirstmath.callback.HttpCallback;
import com.valrira.hhfirstmath.utils.DensityUtils;
import com.valrira.hhfirstmath.utils.DividerItemDecoration;
import com.valrira.hhfirstmath.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PackageListActivity extends BaseActivity {

    @BindView(R.id.topbar)
    TopBar topBar;
    @BindView(R.id.rv_package_list)
    RecyclerView rvPackageList;

    private RvPackageListAadapter packageAdapter;
    /**
     * Starts empty so the adapter built in initView has a list before any data arrives; onSuccess
     * replaces this reference with the server's list rather than filling it.
     */
    List<PackageListBean> packageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_package_list;
    }

    @Override
    public void initView() {
        // The adapter must exist before loadData's callback runs, because onSuccess calls
        // packageAdapter.setData without a null check.
        packageAdapter = new RvPackageListAadapter(mContext,packageList);
        rvPackageList.setAdapter(packageAdapter);
        rvPackageList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        // Adds a 0.5 dp divider, converted by DensityUtils.dp2px, in colour #E5E5E5 between the
        // vertical rows.
        rvPackageList.addItemDecoration(
                new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                        DensityUtils.dp2px(mContext,0.5f), Color.parseColor("#E5E5E5"),true
                )
        );
    }

    @Override
    public void loadData() {
        this.showLoading("正在加载中...");
        mApiService.getPackageListData(4006).enqueue(new HttpCallback<BaseResponse<List<PackageListBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<PackageListBean>>> call, BaseResponse<List<PackageListBean>> response) {
                // Whatever getData returns, including null, becomes both the field and the
                // adapter's data unchanged.
                packageList = response.getData();
                packageAdapter.setData(packageList);
                Log.e("TAG","onSuccess");
                hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    @Override
    public void initListener() {

    }

}
