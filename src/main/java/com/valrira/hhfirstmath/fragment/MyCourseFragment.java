/*
 * Shows the user's courses as tabs over a ViewPager of CoursePagerItemFragment pages, each page
 * tied to a module id, with the first tab using id -1. Course events from the event bus reach
 * onCourseIdsLoaded, which either selects and refreshes existing pages or goes back to loadData.
 * moduleIds, tabTitles and pageFragments are parallel lists: index i in each describes the same
 * tab. Any change must touch all three and then notify pagerAdapter. Activity results with code
 * 5019 go to the visible page and to the pages related to it.
 */
package com.valrira.hhfirstmath.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.activity.DownloadListActivity;
import com.valrira.hhfirstmath.adapter.CoursePagerAdapter;
import com.valrira.hhfirstmath.baseclass.BaseActivity;
import com.valrira.hhfirstmath.utils.dialog.MyDailogBuilder;
import com.valrira.hhfirstmath.view.IconTextView;
import com.valrira.hhfirstmath.view.TabLayout.TabLayout;
import contract.CourseView;
import eventbus.CourseEventSubscriber;
import eventbus.EventBusHelper;
import eventbus.EventMessage;
import event.CourseEvent;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends BaseActivity implements CourseView, CourseEventSubscriber<CourseEvent> {
    @BindView(R.id.itv_to_download)
    IconTextView tvToDownload;

    @BindView(R.id.tl_course)
    TabLayout tlCourse;

    @BindView(R.id.vp_course)
    ViewPager vpCourse;

    @BindView(R.id.layout_blank)
    FrameLayout layoutBlank;

    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    private CoursePagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private List<Integer> moduleIds = new ArrayList<>();//各频道module_id组成的数组
    private List<Integer> pendingModuleIds = new ArrayList<>();//暂时缓存起来的moduleId
    private List<Fragment> pageFragments = new ArrayList<>();//vp的fragment
    private boolean needReload = false;//是否需要重新加载课程
    private int currentModuleId = -1;//当前课程的module_id
    private boolean loading = false;//是否请求数据中
    private boolean pendingSelect = false;//vp切换后，是否刷新选定的tab
    private CoursePagerItemFragment selectedFragment;//当前选中的fragment

    private String exchangeAction;
    private String exchangeDay;
    private AlertDialog couponDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_course;
    }


    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; while registered, CourseEvent messages reach
        // onCourseEvent.
        EventBusHelper.getInstance().register(this, CourseEvent.class);//监听课程切换事件

        // pageFragments and tabTitles are handed over here, and the rest of the class edits these
        // same lists and then calls notifyDataSetChanged on this adapter.
        pagerAdapter = new CoursePagerAdapter(
                getSupportFragmentManager(), pageFragments, tabTitles);
        vpCourse.setAdapter(pagerAdapter);

        tlCourse.setIndicatorAutoFitText(true);
        tlCourse.setupWithViewPager(vpCourse);

        handleIntentExtras();
    }


    @Override
    public void loadData() {
        moduleIds.add(-1);
        tabTitles.add("全部");
        pageFragments.add(CoursePagerItemFragment.newInstance(-1));
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {


        vpCourse.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pendingSelect) {//切换后需要刷新选中的页面
                    pendingSelect = false;
                    // Finds the page through currentModuleId's position in moduleIds, which relies
                    // on the lists staying parallel.
                    final CoursePagerItemFragment fragment = (CoursePagerItemFragment) pageFragments.get(moduleIds.indexOf(currentModuleId));
                    if (!fragment.isLoaded() && !fragment.isLoading()) {
                        // The refresh runs 100 ms later rather than at once, and it is skipped
                        // when the page has already loaded or is still loading.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.refresh(true);
                            }
                        }, 100);
                    }
                }
            }
        });

        tvToDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DownloadListActivity.class));
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * The last id in courseIds is the module to show. With no pages yet, or with any id that has
     * no tab, it falls back to loadData. When every id has a tab, that tab is selected without
     * animation, and then either the whole set is reset or the selected page loads and the others
     * refresh. Example: moduleIds [-1, 3, 7], courseIds [3, 7], reset false: current is 7, page 2
     * is selected and tried, and page 1 (id 3) refreshes.
     */
    public void onCourseIdsLoaded(List<Integer> courseIds, boolean reset) {
        currentModuleId = courseIds.get(courseIds.size() - 1);//当前课程的courseId为数组最后一个元素
        if (pageFragments.size() == 0) {//尚无页面
            needReload = true;
            loadData();
        } else if (moduleIds.containsAll(courseIds)) {//所有module_id均已存在
            int index = moduleIds.indexOf(currentModuleId);
            selectedFragment = (CoursePagerItemFragment) pageFragments.get(index);
            vpCourse.setCurrentItem(index, false);
            if (reset) {//刷新频道
                needReload = true;
                // Cleared after the selection above, so the pager starts over from the single
                // first tab that loadData adds.
                currentModuleId = -1;
                moduleIds.clear();
                tabTitles.clear();
                pageFragments.clear();
                pagerAdapter.notifyDataSetChanged();
                loadData();
            } else {
                selectedFragment.tryLoad();//尝试加载选中的fragment
                updateFragmentsVisibility(courseIds);
            }
        } else {//存在尚未加载的module_id
            needReload = true;
            // This shortens the caller's own list, which pendingModuleIds then points to; from [3,
            // 7, 9] it keeps [3, 7].
            courseIds.remove(courseIds.size() - 1);//过滤最后一个元素
            pendingModuleIds = courseIds;
            loadData();
        }
    }

    /**
     * Every id must already be in moduleIds, which the caller checked with containsAll. The
     * selected page is skipped because tryLoad has just handled it.
     */
    private void updateFragmentsVisibility(List<Integer> courseIds) {
        for (int i = 0; i < courseIds.size(); i++) {//刷新非选中的fragment
            int index = moduleIds.indexOf(courseIds.get(i));
            CoursePagerItemFragment fragment = (CoursePagerItemFragment) pageFragments.get(index);
            if (!fragment.equals(selectedFragment)) fragment.refresh(false);
        }
    }

    @Override
    public void onCourseEvent(EventMessage<CourseEvent> eventMessage) {
        CourseEvent event = eventMessage.data;
        onCourseIdsLoaded(event.getModuleIds(), event.isReset());
    }


    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 5019 is handled here; every result, handled or not, still reaches super
        // below.
        if (resultCode == 5019) {
            final CoursePagerItemFragment pagerItemFragment = (CoursePagerItemFragment) pageFragments.get(vpCourse.getCurrentItem());
            if (pagerItemFragment != null) {
                pagerItemFragment.onActivityResult(requestCode, resultCode, data);
                if (pagerItemFragment != pageFragments.get(0)) {//当前不是全部
                    CoursePagerItemFragment firstFragment = (CoursePagerItemFragment) pageFragments.get(0);//首位
                    // While another page is showing, the first tab gets refresh(false) so it also
                    // reflects the result.
                    if (firstFragment != null) firstFragment.refresh(false);
                } else {
                    // Reached only while the first tab is showing; the result's module_id extra
                    // then picks which single page refreshes.
                    String module_id = data.getStringExtra("module_id");
                    if (!TextUtils.isEmpty(module_id)) {//刷新对应模块的fragment
                        // module_id must parse as an integer, or parseInt throws. A module with
                        // no tab (e.g. after a reset) has no page to refresh.
                        int index = moduleIds.indexOf(Integer.parseInt(module_id));
                        if (index >= 0) {
                            CoursePagerItemFragment pagerFrag = (CoursePagerItemFragment) pageFragments.get(index);
                            pagerFrag.refresh(false);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }


    /**
     * Intent进行相关处理
     */
    private void handleIntentExtras() {
        // Nothing happens without extras or when action is anything other than exchangeAllCourse;
        // exchangeDay is read only in that case.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            exchangeAction = bundle.getString("action");
            if (exchangeAction != null && exchangeAction.equals("exchangeAllCourse")) {//兑换成功

                exchangeDay = bundle.getString("exchangeDay");

                //弹出兑换成功之后的dialog
                showExchangeSuccessDialog();

            }
        }

    }


    /**
     * 弹出兑换成功之后的dialog
     */
    private void showExchangeSuccessDialog() {
        // The dialog is built once and shown again on later calls, so its day text stays as set on
        // the first build.
        if (null == couponDialog) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_dialog_success, null, false);
            ImageView iv_coupon_dialog_success_cancel = view.findViewById(R.id.iv_coupon_dialog_success_cancel);
            TextView tv_coupon_dialog_success_time = view.findViewById(R.id.tv_coupon_dialog_success_time);

            // Appends 天 to the day count from the extras, so "30" is shown as 30天.
            tv_coupon_dialog_success_time.setText(exchangeDay + "天");

            iv_coupon_dialog_success_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponDialog.dismiss();
                }
            });

            couponDialog = new MyDailogBuilder(mContext)
                    .setCustomView(view, true)
                    .setWidthRatio(1.0f)
                    .setCancelable(false)
                    .build()
                    .show();
        } else {
            couponDialog.show();
        }
    }
}
