/*
 * Connects MainActivity's view fields to the views in its inflated layout, and later lets them go.
 * The constructor looks up each field's view under source by resource id, with a checked type, and
 * stores it on the activity. unbind sets the same fields back to null. BaseActivity gets this
 * object from ButterKnife.bind and calls unbind in onDestroy. Between those two calls the binder
 * keeps the activity in target, and a null target marks the bindings as cleared.
 */
package com.valrira.hhfirstmath.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.view.IconTextView;
import com.valrira.hhfirstmath.view.PersonalItemView;
import com.valrira.hhfirstmath.view.TabLayout.TabLayout;

/**
 * Assigns the 32 views found under source, by id, to the MainActivity fields. unbind clears them
 * all again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; it is null once unbind has run.
   */
  private MainActivity target;

  /**
   * Looks up the views in the order written. If a view is missing or has another type, ButterKnife
   * throws at that line, and the fields assigned before it stay set.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // The refresh header and content view are bound as fields of their own, apart from the
    // CanRefreshLayout that holds them.
    target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.canRefresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
    target.canContentView = Utils.findRequiredViewAsType(source, R.id.canContentView, "field 'canContentView'", CoordinatorLayout.class);
    target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crlRefresh, "field 'crlRefresh'", CanRefreshLayout.class);
    target.tabCourse = Utils.findRequiredViewAsType(source, R.id.tab_course, "field 'tabCourse'", TabLayout.class);
    target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vpCourse'", ViewPager.class);
    target.rvTasteCourse = Utils.findRequiredViewAsType(source, R.id.rvTasteCourse, "field 'rvTasteCourse'", RecyclerView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.tvTopbarCustomSetvice = Utils.findRequiredViewAsType(source, R.id.tv_topbar_custom_setvice, "field 'tvTopbarCustomSetvice'", TextView.class);
    target.llTopbar = Utils.findRequiredViewAsType(source, R.id.ll_topbar, "field 'llTopbar'", RelativeLayout.class);
    target.ivPractice = Utils.findRequiredViewAsType(source, R.id.iv_practice, "field 'ivPractice'", ImageView.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.llFrontContainer = Utils.findRequiredViewAsType(source, R.id.ll_front_container, "field 'llFrontContainer'", LinearLayout.class);
    // The eight menu entries from pivMyWallet to pivCashBack all share the PersonalItemView type,
    // so a layout change that gives one of them another view class fails here.
    target.pivMyWallet = Utils.findRequiredViewAsType(source, R.id.pivMyWallet, "field 'pivMyWallet'", PersonalItemView.class);
    target.pivMyOrder = Utils.findRequiredViewAsType(source, R.id.pivMyOrder, "field 'pivMyOrder'", PersonalItemView.class);
    target.pivQuestionBank = Utils.findRequiredViewAsType(source, R.id.pivQuestionBank, "field 'pivQuestionBank'", PersonalItemView.class);
    target.pivMyCourse = Utils.findRequiredViewAsType(source, R.id.pivMyCourse, "field 'pivMyCourse'", PersonalItemView.class);
    target.pivShoppingCart = Utils.findRequiredViewAsType(source, R.id.pivShoppingCart, "field 'pivShoppingCart'", PersonalItemView.class);
    target.pivCustomerService = Utils.findRequiredViewAsType(source, R.id.pivCustomerService, "field 'pivCustomerService'", PersonalItemView.class);
    target.pivMyCoupon = Utils.findRequiredViewAsType(source, R.id.pivMyCoupon, "field 'pivMyCoupon'", PersonalItemView.class);
    target.pivCashBack = Utils.findRequiredViewAsType(source, R.id.pivCashBack, "field 'pivCashBack'", PersonalItemView.class);
    target.itvSetting = Utils.findRequiredViewAsType(source, R.id.itvSetting, "field 'itvSetting'", IconTextView.class);
    target.svMenu = Utils.findRequiredViewAsType(source, R.id.svMenu, "field 'svMenu'", ScrollView.class);
    // The field is matched by id, not by name, so drawerLayout takes the view whose id is
    // mDrawerLayout.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
    target.rlPractice = Utils.findRequiredViewAsType(source, R.id.rl_practice, "field 'rlPractice'", RelativeLayout.class);
    // This last lookup completes the set that unbind clears one by one below. A field added to one
    // list must be added to the other.
    target.clSnackbar = Utils.findRequiredViewAsType(source, R.id.cl_snackbar, "field 'clSnackbar'", CoordinatorLayout.class);
  }

  /**
   * Releases the activity's references to its views, so nothing in the binding keeps the old view
   * tree reachable.
   */
  @Override
  public void unbind() {
    // The local copy lets target be cleared first while the fields are still reached through it.
    MainActivity target = this.target;
    // Unbinding can happen only once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes a second call take the throwing
    // branch above.
    this.target = null;

    // Nulls the same fields, in the same order, that the constructor assigned. After this, any use
    // of them in the activity gets null.
    target.appbar = null;
    target.banner = null;
    target.llContainer = null;
    target.canRefreshHeader = null;
    target.canContentView = null;
    target.crlRefresh = null;
    target.tabCourse = null;
    target.vpCourse = null;
    target.rvTasteCourse = null;
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvAccount = null;
    target.tvTopbarTitle = null;
    target.tvTopbarCustomSetvice = null;
    target.llTopbar = null;
    target.ivPractice = null;
    target.ivCustomService = null;
    target.llFrontContainer = null;
    target.pivMyWallet = null;
    target.pivMyOrder = null;
    target.pivQuestionBank = null;
    target.pivMyCourse = null;
    target.pivShoppingCart = null;
    target.pivCustomerService = null;
    target.pivMyCoupon = null;
    target.pivCashBack = null;
    target.itvSetting = null;
    target.svMenu = null;
    target.drawerLayout = null;
    target.llService = null;
    target.rlPractice = null;
    target.clSnackbar = null;
  }
}
