/*
 * Runs the app's home screen: a pull-to-refresh page with an auto-turning ad banner, a horizontal
 * row of free taste courses and a tabbed pager of course modules, beside a slide-out drawer of
 * account shortcuts. initView builds the banner, pager adapter and taste-course adapter over empty
 * lists that later responses fill. initData reads the launch extras, shows the cached profile and
 * starts the network requests. initListener wires the click and touch handlers. Home data flows
 * from loadHomeData into the ads and freeCourses fields and, through showCourseTabs, into the
 * lists shared with the pager adapter. Profile data flows from loadPersonalInfo into the drawer
 * header and into the USER_DATA cache that initData reads first on the next start.
 */
package com.valrira.hhfirstmath.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.adapter.CoursePagerAdapter;
import com.valrira.hhfirstmath.adapter.RecycleTasteCourseAdapter;
import com.valrira.hhfirstmath.application.MyApplication;
import com.valrira.hhfirstmath.baseclass.BaseActivity;
import com.valrira.hhfirstmath.baseclass.BaseResponse;
import com.valrira.hhfirstmath.bean.ExchangeAllCourseBean;
import com.valrira.hhfirstmath.bean.HomeDataBean;
import com.valrira.hhfirstmath.bean.LastVideoSeeData;
import com.valrira.hhfirstmath.bean.PersonalBean;
import com.valrira.hhfirstmath.bean.SubjectData;
import com.valrira.hhfirstmath.callback.HttpCallback;
import com.valrira.hhfirstmath.fragment.CourseListItemFragment;
import com.valrira.hhfirstmath.fragment.MyCourseFragment;
import com.valrira.hhfirstmath.utils.AppUtils;
import com.valrira.hhfirstmath.utils.DateUtils;
import com.valrira.hhfirstmath.utils.DensityUtils;
import com.valrira.hhfirstmath.utils.DeviceUtils;
import com.valrira.hhfirstmath.utils.DividerItemDecoration;
import com.valrira.hhfirstmath.utils.NetworkUtils;
import com.valrira.hhfirstmath.utils.PreferenceUtils;
import com.valrira.hhfirstmath.utils.ScreenUtils;
import com.valrira.hhfirstmath.utils.ViewUtils;
import com.valrira.hhfirstmath.utils.dialog.DialogHelper;
import com.valrira.hhfirstmath.utils.dialog.MyDailogBuilder;
import com.valrira.hhfirstmath.view.IconTextView;
import com.valrira.hhfirstmath.view.PersonalItemView;
import com.valrira.hhfirstmath.view.RoundImageView;
import com.valrira.hhfirstmath.view.TabLayout.TabLayout;
import com.umeng.analytics.MobclickAgent;

import cache.CacheUtils;
import recycler.OnRecyclerItemClickListener;
import ui.CourseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own pull-to-refresh listener, so a pull gesture lands in onRefresh. It also
 * implements CourseView, whose onRefreshUserInfo callback reloads the profile.
 */
public class MainActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CourseView {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.canRefresh_header)
    CjktRefreshView canRefreshHeader;
    @BindView(R.id.canContentView)
    CoordinatorLayout canContentView;
    @BindView(R.id.crlRefresh)
    CanRefreshLayout crlRefresh;
    @BindView(R.id.tab_course)
    TabLayout tabCourse;
    @BindView(R.id.vp_course)
    ViewPager vpCourse;
    @BindView(R.id.rvTasteCourse)
    RecyclerView rvTasteCourse;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_custom_setvice)
    TextView tvTopbarCustomSetvice;
    @BindView(R.id.ll_topbar)
    RelativeLayout llTopbar;
    @BindView(R.id.iv_practice)
    ImageView ivPractice;
    @BindView(R.id.iv_custom_service)
    ImageView ivCustomService;
    @BindView(R.id.ll_front_container)
    LinearLayout llFrontContainer;
    @BindView(R.id.pivMyWallet)
    PersonalItemView pivMyWallet;
    @BindView(R.id.pivMyOrder)
    PersonalItemView pivMyOrder;
    @BindView(R.id.pivQuestionBank)
    PersonalItemView pivQuestionBank;
    @BindView(R.id.pivMyCourse)
    PersonalItemView pivMyCourse;
    @BindView(R.id.pivShoppingCart)
    PersonalItemView pivShoppingCart;
    @BindView(R.id.pivCustomerService)
    PersonalItemView pivCustomerService;
    @BindView(R.id.pivMyCoupon)
    PersonalItemView pivMyCoupon;
    @BindView(R.id.pivCashBack)
    PersonalItemView pivCashBack;
    @BindView(R.id.itvSetting)
    IconTextView itvSetting;
    @BindView(R.id.svMenu)
    ScrollView svMenu;
    @BindView(R.id.mDrawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.rl_practice)
    RelativeLayout rlPractice;
    @BindView(R.id.cl_snackbar)
    CoordinatorLayout clSnackbar;

    /**
     * Holds the latest home-data response; showCourseTabs reads its module list, so it must be set
     * before that method runs.
     */
    private HomeDataBean homeData;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; zero means none yet,
     * so the first press always shows the hint.
     */
    private long lastBackTime = 0;
    /**
     * Kept so loadHomeData can hand the same holder factory back to the banner whenever it
     * replaces the ad list.
     */
    private CBViewHolderCreator bannerCreator;

    /**
     * The pager adapter is built over this list and the fragments list below, so both must be
     * changed in place and kept the same length, one title per fragment.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private CoursePagerAdapter pagerAdapter;
    private RecycleTasteCourseAdapter tasteAdapter;
    /**
     * These start as empty lists so the banner and adapter built in initView have list objects
     * before the first response.
     */
    private List<HomeDataBean.FreesEntity> freeCourses = new ArrayList<>();
    private List<HomeDataBean.AdsEntity> ads = new ArrayList<>();
    /**
     * Built on the first tap of the service entry and reused afterwards, so its views and
     * listeners are set up only once.
     */
    private AlertDialog serviceDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initView() {
        // Emptied before the adapter wraps it, so the pager starts with no pages until
        // showCourseTabs fills the list.
        fragments.clear();
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // Banner height follows screen width less 30dp of margins, times 0.515. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 90) * 0.515 = 509.85, cast down to 509px.
        int bannerHeight = (int) ((ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 30)) * 0.515f);
        banner.getLayoutParams().height = bannerHeight;
        //预先给ConvenientBanner设置样式、持续时间、轮播样式,传入假数据，初始化完成后，再通过网络为banner添加数据
        banner.setPointViewVisible(true).startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // The anonymous factory returns a BannerImageHolder for each banner page; that holder
        // loads the ad image or the placeholder.
        bannerCreator = new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return newHolder();
            }

            public BannerImageHolder newHolder() {
                return new BannerImageHolder();
            }
        };
        // The first setPages gets the still-empty ads list; loadHomeData calls setPages again with
        // the list from the server.
        banner.setPages(bannerCreator, ads);

        //设置下拉刷新监听
        crlRefresh.setOnRefreshListener(this);
        // Paints the pull-down header white behind the refresh animation.
        canRefreshHeader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        tasteAdapter = new RecycleTasteCourseAdapter(mContext, freeCourses);
        rvTasteCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Adds 10dp gaps between the horizontally laid out taste-course cards.
        rvTasteCourse.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, DensityUtils.dp2px(mContext, 10), -1));
        rvTasteCourse.setAdapter(tasteAdapter);
    }


    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // A newUser extra of true opens the coupon dialog at once; a missing extra counts as
        // false.
        if (extras != null&&extras.getBoolean("newUser",false)) {
            showCouponDialog();
        }
        if (extras != null) {
            // The login tip shows only when the launch came from SplashActivity with a loginCode
            // of 0; any other code, or a missing one (default -1), does nothing.
            if (extras.getString("from") != null) {
                String from = extras.getString("from");
                if (from != null && from.equals("SplashActivity")) {
                    int code = extras.getInt("loginCode", -1);
                    switch (code) {
                        case 0://显示领取积分提示
                            int days = extras.getInt("days");
                            int credits = extras.getInt("credits");
                            // A single day of collecting gives no tip; the count must be at least
                            // 2.
                            if (days > 1) {
                                // LAST_TIPS_SHOW_TIME holds the day-of-month on which the tip last
                                // showed, so the tip appears at most once for each day value.
                                int lastShowDay = CacheUtils.getInt(mContext, "LAST_TIPS_SHOW_TIME");
                                Calendar calendar = Calendar.getInstance();
                                int day = calendar.get(Calendar.DATE);
                                if (day != lastShowDay) {
                                    showLoginTip(days, credits);
                                    CacheUtils.putInt(mContext, "LAST_TIPS_SHOW_TIME", day);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        //提交手机信息接口
        mApiService.commitDeviceInfo("android", DeviceUtils.getDeviceId(mContext), Build.MODEL, (String) PreferenceUtils.get(this, "CHANNEL_NAME", ""), DeviceUtils.getVersionName(mContext), getPackageName(), "", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")).enqueue(new HttpCallback<BaseResponse>() {
            // Both callbacks of the device report are empty, so whether it succeeds or fails
            // changes nothing on screen.
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

        // Shows the cached profile at once so the drawer header is filled before loadPersonalInfo
        // returns; on a first start the cache is empty and the header stays blank.
        PersonalBean userData = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        if (userData != null) {
            // The server may send the literal text "null" instead of leaving the field out, so
            // both are treated as missing. A missing nick falls back to a generated name built
            // from the uid.
            if (userData.getNick() != null && !userData.getNick().equals("null")) {
                tvUserNick.setText(userData.getNick());
            } else {
                tvUserNick.setText("超级学员" + userData.getUid());
            }
            if (userData.getPhone() != null && !userData.getPhone().equals("null")) {
                tvAccount.setText("账户：" + userData.getPhone());
            } else {
                tvAccount.setText("账户：");
            }
            mImageLoader.loadImage(userData.getAvatar(), ivAvatar, -1);
        }
        // The loading indicator opened here is closed by loadHomeData's callbacks, on success and
        // on error alike.
        showLoading("正在加载中....");
        loadPersonalInfo();
        loadHomeData(true);
        checkLastVideo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isNewUser = intent.getBooleanExtra("newUser",false);
        if( isNewUser){
            showCouponDialog();
        }

    }

    @Override
    public void initListener() {
        // Moves the whole front page along with the drawer, so the drawer appears to push the
        // content aside.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset runs from 0 (closed) to 1 (fully open). With a 300px drawer at
                // offset 0.5 the front container moves 150px.
                int drawWidth = drawerView.getWidth();
                llFrontContainer.setTranslationX(drawWidth * slideOffset);
                // Menu left padding shrinks from about 30% of the drawer width when closed to 0
                // when open, so the menu slides in as the drawer opens. At offset 0.5 with a 300px
                // drawer the padding is 0.3 * 0.5 * 300 = 45px.
                double padding = 0.30000000000000004 * (1 - slideOffset);
                svMenu.setPadding((int) (drawWidth * padding), 0, 0, 0);
            }
        });

        //ConvenientBanner的设置点击事件方式与RecyclerView的方式一致
        banner.setOnItemClickListener(position -> {
            // Each ad opens a screen chosen by its type string; an unknown type does nothing.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // The placeholder shown when there are no ads has no type and opens nothing.
            if (ads.get(position).getType() == null) {
                return;
            }
            // chapter ads pass their id as cid to the video detail screen, and package ads pass it
            // as sid to the package detail screen.
            switch (ads.get(position).getType()) {
                case "chapter":
                    intent.setClass(mContext, VideoDetailActivity.class);
                    bundle.putString("cid", ads.get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "package":
                    intent.setClass(mContext, PackageDetailActivity.class);
                    bundle.putString("sid", ads.get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // A webpage ad's linkurl is read in three ways, tried in order: a web URL, then a
                // JSON object naming a screen class, then a short "kind/id" path.
                case "webpage":
                    //如果网址是合法链接
                    if (URLUtil.isValidUrl(ads.get(position).getLinkurl()) || Patterns.WEB_URL.matcher(ads.get(position).getLinkurl()).matches()) {
                        //统计banner点击量
                        HashMap<String, String> map = new HashMap<>();
                        // Only a real web link sends the banner_click analytics event, tagged with
                        // the ad title; the other two cases send none.
                        map.put("bannerName", ads.get(position).getTitle());
                        MobclickAgent.onEvent(mContext, "banner_click", map);

                        intent.setClass(mContext, NewWebDisActivity.class);
                        bundle.putString("jump_url", ads.get(position).getLinkurl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {//处理非合法链接
                        // A JSON link must carry an "Android" object whose "className" is a full
                        // class name. If the JSON parses but lacks that object, getJSONObject also
                        // throws JSONException, and the link falls through to the path form below.
                        try {
                            JSONObject jsonObject = new JSONObject(ads.get(position).getLinkurl());
                            JSONObject android = jsonObject.getJSONObject("Android");
                            try {
                                // Opens the screen by reflection with no extras. A class name that
                                // is not in the app is silently ignored.
                                intent.setClass(mContext, Class.forName(android.getString("className")));
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                // 找不到对应的页面时不做处理
                            }
                        } catch (JSONException e) {
                            //截取【packagedetail/9】和【coursedetail/game-18】这类链接
                            String[] msg = ads.get(position).getLinkurl().split("/");
                            // Only links with exactly one slash are handled. For example,
                            // "packagedetail/9" splits into ["packagedetail", "9"] and opens
                            // package detail with sid "9". "coursedetail/game-18" opens video
                            // detail with cid "game-18". Anything else, including a link with no
                            // slash, does nothing.
                            if (msg.length == 2) {
                                switch (msg[0]) {
                                    case "packagedetail":
                                        intent.setClass(mContext, PackageDetailActivity.class);
                                        bundle.putString("sid", msg[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    case "coursedetail":
                                        intent.setClass(mContext, VideoDetailActivity.class);
                                        bundle.putString("cid", msg[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    }
                    break;
                default:
                    break;
            }

        });

        // The practice card opens the daily exercise screen, with no checks and no extras.
        rlPractice.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ExerciseOnceDayActivity.class);
            startActivity(intent);
        });

        //RecyclerView是设置点击事件的方式与ConvenientBanner的方式一致
        rvTasteCourse.addOnItemTouchListener(new OnRecyclerItemClickListener(rvTasteCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position indexes freeCourses, which loadHomeData replaces along with the
                // adapter's data, so the click and the shown card read the same list.
                int position = vh.getAdapterPosition();
                Intent intent = new Intent(mContext, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", freeCourses.get(position).getPl_id());
                bundle.putString("shareId", freeCourses.get(position).getId());
                //视频标题
                bundle.putString("title", freeCourses.get(position).getTitle());
                //视频图片
                bundle.putString("picUrl", freeCourses.get(position).getImg());
                intent.putExtras(bundle);

                // NetworkUtils reports -1 for no connection and 1 for Wi-Fi; every other value is
                // treated as mobile data.
                int isWifi = NetworkUtils.getNetworkState(mContext);
                boolean dataFlow = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                // Without a connection the video is never opened and only a toast shows.
                switch (isWifi) {
                    case -1:
                        Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        //Wifi
                        startActivity(intent);
                        break;
                    default:
                        //流量 先查看是否允许使用流量播放
                        if (dataFlow) {
                            startActivity(intent);
                            Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();

                        } else {
                            // When mobile playback is not allowed, no video starts. The dialog
                            // only offers the settings screen, where the CARD_NET_SWITCH
                            // preference is presumably changed.
                            new MyDailogBuilder(mContext).setTitle("提示").setMessage("当前无wifi，是否允许用流量播放").addCancelButton().setPositiveButton("前往设置", dialog -> {
                                Intent settingIntent = new Intent(mContext, SettingActivity.class);
                                startActivity(settingIntent);
                                dialog.dismiss();
                            }).build().show();
                        }
                        break;
                }

            }
        });

        // Every tap sends the asistente analytics event, including taps that reuse the existing
        // dialog.
        llService.setOnClickListener((View v) -> {
            //统计助教点击量
            MobclickAgent.onEvent(mContext, "asistente");

            // The dialog is built on the first tap only. The ID copy to the clipboard therefore
            // runs once; later taps just show the same dialog again.
            if (serviceDialog == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                ImageView cancel = view.findViewById(R.id.iv_close);
                TextView wechatId = view.findViewById(R.id.tv_wechat_id);
                wechatId.setText("微信号：10000000000 已复制");
                LinearLayout ll_jump_qq = view.findViewById(R.id.ll_jump_qq);
                LinearLayout ll_jump_wechat = view.findViewById(R.id.ll_jump_wechat);

                //把微信号复制到剪贴板上
                ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("Label", "10000000000");
                // 将ClipData内容放到系统剪贴板里。
                manager.setPrimaryClip(clipData);
                //点击事件
                cancel.setOnClickListener((View v1) -> serviceDialog.dismiss());
                //跳转至微信APP
                ll_jump_wechat.setOnClickListener((View v1) -> {
                    //统计助教点击方式，微信还是QQ
                    HashMap<String, String> map = new HashMap<>();
                    // Records which contact route was picked, weixin or qq, under the
                    // asistente_detail event before the app is opened.
                    map.put("chooseWay", "weixin");
                    MobclickAgent.onEvent(mContext, "asistente_detail", map);

                    //微信检测APP是否存在
                    if (AppUtils.isWeChatInstalled(mContext)) {
                        Intent intent = new Intent();
                        // Launches the messaging app's own launcher activity in a new task. The
                        // isWeChatInstalled check first keeps this start from failing when the app
                        // is missing.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                    }
                    serviceDialog.dismiss();
                });
                //跳转至QQ.APP
                ll_jump_qq.setOnClickListener((View v1) -> {
                    //统计助教点击方式，微信还是QQ
                    HashMap<String, String> map = new HashMap<>();
                    map.put("chooseWay", "qq");
                    MobclickAgent.onEvent(mContext, "asistente_detail", map);

                    // Either of the two packages checked can handle the chat URI below; if neither
                    // is installed, only a toast shows.
                    if (AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq") || AppUtils.isAppInstalled(mContext, "com.tencent.tim")) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        Toast.makeText(mContext, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                    }
                    serviceDialog.dismiss();
                });
                // The dialog takes 86% of the screen width and ignores back and outside taps. It
                // closes only through the close icon or after either jump button.
                serviceDialog = new MyDailogBuilder(mContext).setCustomView(view, true).setWidthRatio(.86f).setCancelable(false).build().show();
            } else {
                serviceDialog.show();
            }
        });
        pivMyWallet.setOnClickListener(view ->{
            Intent intent = new Intent(mContext, WalletActivity.class);
            startActivity(intent);
        });
        // Sends the personal_waitpay event, then opens the orders screen with type "0" so it
        // starts on that list.
        pivMyOrder.setOnClickListener(view -> {
            //统计待付款点击量
            MobclickAgent.onEvent(mContext, "personal_waitpay");
            Intent intent = new Intent(mContext, OrderActivity.class);
            Bundle bundle = new Bundle();
            //传递给下个页面默认获取type为0的数据
            bundle.putString("type", "0");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // The question bank opens with the int extra subject set to 7.
        pivQuestionBank.setOnClickListener(v -> {
            //统计题库点击量
            MobclickAgent.onEvent(mContext, "personal_testbank");
            Intent intent = new Intent(mContext, QuestionBankSActivity.class);
            intent.putExtra("subject", 7);
            startActivity(intent);
        });
        pivMyCourse.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyCourseFragment.class);

            startActivity(intent);
        });
        pivShoppingCart.setOnClickListener(v -> {
            //统计购物车点击量
            MobclickAgent.onEvent(mContext, "personal_shoppingcart");
            Intent intent = new Intent(mContext, ShoppingCartActivity.class);
            startActivity(intent);
        });
        pivCustomerService.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);

        });
        // Cash back opens the web screen on a fixed page, with jump_type shareRebates so that
        // screen can tell this entry apart.
        pivCashBack.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebDisActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jump_url", "https://activity.example/shareRebates/#/");
            bundle.putString("jump_type", "shareRebates");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // inWay 0 marks the coupon screen as opened from the personal center.
        pivMyCoupon.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyCouponNoDisActivity.class);
            Bundle bundle = new Bundle();
            //0代表从个人中心点击进入的
            bundle.putInt("inWay", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        itvSetting.setOnClickListener(view -> {
            //统计设置点击量
            MobclickAgent.onEvent(mContext, "personal_seeting");
            Intent intent = new Intent(mContext, SettingActivity.class);
            // Passes the cached profile to settings. It may be null when nothing has been cached
            // yet.
            intent.putExtra("UserData", (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA"));
            // Settings opens for a result; onActivityResult reloads the profile when the returned
            // result code is 5023.
            startActivityForResult(intent, 4100);
        });

        // The avatar opens user settings for a result, so a changed profile can be reloaded on
        // return.
        ivAvatar.setOnClickListener(view -> {
            //统计头像设置点击量
            MobclickAgent.onEvent(mContext, "personal_avatar");
            Intent intent = new Intent(mContext, UserSettingActivity.class);
            startActivityForResult(intent, 5011);
        });

        //处理ivAvatar大的点击范围
        llContainer.setOnTouchListener(((v, event) -> {
            // Touches anywhere on the header container are tested against the avatar's on-screen
            // bounds in raw screen coordinates. A hit is passed to the avatar, so its listener
            // fires; a miss returns false, so the container handles the touch as usual.
            if (ViewUtils.isTouchPointInView(ivAvatar, (int) event.getRawX(), (int) event.getRawY())) {
                //把触摸事件分发给头像
                return ivAvatar.dispatchTouchEvent(event);
            }
            return false;
        }));
    }

    /**
     * Built on first use by showCouponDialog and kept, so initData and onNewIntent reuse one
     * dialog.
     */
    private AlertDialog couponDialog;

    /**
     * 显示领取体验课弹框
     */
    private void showCouponDialog() {
        // The dialog is inflated once. Later calls just show it again, keeping any state it had.
        if (couponDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_dialog_layout, null, false);
            ImageView cancel = view.findViewById(R.id.iv_coupon_dialog_cancel);
            ImageView enter = view.findViewById(R.id.iv_coupon_dialog_enter);
            cancel.setOnClickListener(v -> couponDialog.dismiss());
            // The enter button does not close the dialog itself; exchangeCourse closes it only
            // after a successful exchange.
            enter.setOnClickListener(v -> {
                exchangeCourse();
            });
            // Takes 78% of the screen width and cannot be cancelled by back or outside taps, so it
            // closes only through its buttons.
            couponDialog = new MyDailogBuilder(mContext).setCustomView(view, true).setWidthRatio(.78f).setCancelable(false).build().show();
        } else {
            couponDialog.show();
        }

    }

    /**
     * 兑换全部内容
     */
    private void exchangeCourse() {
        mApiService.exchangeAllCouese("314").enqueue(new HttpCallback<BaseResponse<ExchangeAllCourseBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ExchangeAllCourseBean>> call, BaseResponse<ExchangeAllCourseBean> response) {
                // A response without data leaves the dialog open and shows nothing, so the user
                // can try again.
                ExchangeAllCourseBean bean = response.getData();
                if (bean != null) {
                    Intent intent = new Intent(mContext, MyCourseFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "exchangeAllCourse");
                    bundle.putString("exchangeDay", bean.getDays());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Closed only after the course screen has been started with the action and
                    // exchangeDay extras.
                    couponDialog.dismiss();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure the dialog stays open, so the user can press enter again.
                Toast.makeText(mContext, "兑换失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private AlertDialog tipsDialog;

    /**
     * Builds a new dialog on every call and stores it in tipsDialog, which the delayed task reads
     * when it dismisses it.
     */
    private void showLoginTip(int collectDays, int credits) {
        tipsDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window window = tipsDialog.getWindow();
        // The custom layout is set after show, so the content setup that runs when the dialog is
        // first shown does not replace it.
        tipsDialog.show();
        window.setContentView(R.layout.alertdialog_logintip);
        TextView tvDays = window.findViewById(R.id.tv_days);
        TextView tvCridits = window.findViewById(R.id.tv_cridits);
        tvDays.setText("" + collectDays);
        tvCridits.setText("" + credits);
        //3.5秒后消失
        new Handler().postDelayed(new Runnable() {
            // The Handler is bound to the calling thread's looper, so the dismissal runs on the UI
            // thread 3500 ms later, even if the user never taps.
            @Override
            public void run() {
                tipsDialog.dismiss();
            }
        }, 3500);

    }

    /**
     * A pull gesture reloads only the home data; the profile is not fetched again.
     */
    @Override
    public void onRefresh() {
        loadHomeData(false);
    }

    /**
     * Both callbacks end the refresh animation and close the loading indicator, so neither stays
     * on after a failed request.
     */
    private void loadHomeData(boolean onCreate) {
        mApiService.getHostDataInfo(4006).enqueue(new HttpCallback<BaseResponse<HomeDataBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<HomeDataBean>> call, BaseResponse<HomeDataBean> response) {
                //填充视频轮播图和体验课部分
                homeData = response.getData();

                // With no data in the response, the banner, taste courses and tabs keep their
                // current contents.
                if (homeData != null) {
                    // Replaces the field with the server's list, which the click handler and the
                    // banner then share.
                    ads = homeData.getAds();
                    //如果资源列表为空，则设置一个空的bean类，重置banner的点击效果，具体如下
                    if (ads.size() == 0) {
                        // An empty list gets one placeholder ad whose type and id are null. The
                        // click handler ignores it and the banner holder shows the placeholder
                        // image, so the banner never has zero pages.
                        HomeDataBean.AdsEntity ad = new HomeDataBean.AdsEntity();
                        ads.add(ad);
                        banner.setCanLoop(false);
                        banner.setPointViewVisible(false);

                    } else if (ads.size() == 1) {
                        // With one real ad, looping and indicator dots are turned off, since there
                        // is nothing to turn to.
                        banner.setCanLoop(false);
                        banner.setPointViewVisible(false);
                    } else {
                        banner.setCanLoop(true);
                        banner.setPointViewVisible(true);
                    }
                    // The list object has been replaced, so setPages must run again or the banner
                    // keeps showing the old list.
                    banner.setPages(bannerCreator, ads);
                    //填充体验课数据
                    freeCourses = homeData.getFrees();
                    // A null list leaves the adapter's existing cards in place rather than
                    // clearing them.
                    if (freeCourses != null) {
                        tasteAdapter.refreshData(freeCourses);
                    }

                    //显示课程
                    showCourseTabs();
                }

                // Runs whether or not data came back, so the pull-down header always closes.
                crlRefresh.refreshComplete();
                //动画恢复初始状态
                hideLoading();

            }

            @Override
            public void onError(int errorCode, String msg) {
                crlRefresh.refreshComplete();
                hideLoading();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * When the caller passes true, the profile is loaded again; false does nothing.
     */
    @Override
    public void onRefreshUserInfo(boolean refresh) {
        if (refresh) {
            loadPersonalInfo();
        }
    }

    /**
     * Turns each home module into a CourseListItemFragment plus a tab title, both in server order.
     * It needs homeData to be set.
     */
    private void showCourseTabs() {
        List<HomeDataBean.ModuleEntity> modules = homeData.getModule();
        if (modules != null) {
            // Cleared and refilled in place rather than replaced, because pagerAdapter was built
            // over these same two list objects in initView. Assigning new lists would leave the
            // adapter showing the old tabs.
            fragments.clear();
            tabTitles.clear();
            for (HomeDataBean.ModuleEntity module : modules) {
                CourseListItemFragment fragment = new CourseListItemFragment();
                SubjectData.ModulesBean bean = new SubjectData.ModulesBean();
                // Module ids must be numeric strings; Integer.parseInt throws
                // NumberFormatException for any other value.
                bean.setId(Integer.parseInt(module.getId()));
                bean.setName(module.getName());
                List<SubjectData.ModulesBean.ChaptersBean> chapters = new LinkedList<>();
                // Copies each home chapter into the ChaptersBean type the list fragment reads.
                // Fields the home payload lacks are set to empty strings rather than left null.
                for (HomeDataBean.ModuleEntity.ChaptersEntity chapter : module.getChapters()) {
                    SubjectData.ModulesBean.ChaptersBean chaptersBean = new SubjectData.ModulesBean.ChaptersBean();
                    chaptersBean.setId(chapter.getId());
                    //不返回老师
                    chaptersBean.setAuthor("");
                    chaptersBean.setBuyers(String.valueOf(chapter.getBuyers()));
                    chaptersBean.setCid(chapter.getCid());
                    chaptersBean.setDesc(chapter.getDesc());
                    chaptersBean.setHave_buy(chapter.getHave_buy());
                    //不返回低规格图片地址
                    chaptersBean.setImg("");
                    chaptersBean.setImg2(chapter.getImg2());
                    chaptersBean.setIn_cart(chapter.getIn_cart());
                    //不返回收藏
                    chaptersBean.setLike("");
                    chaptersBean.setMid(chapter.getMid());
                    chaptersBean.setPic_url(chapter.getPic_url());
                    chaptersBean.setPosts(chapter.getPosts());
                    chaptersBean.setPrice(chapter.getPrice());
                    chaptersBean.setQ_num(chapter.getQ_num());
                    chaptersBean.setSid(chapter.getSid());
                    chaptersBean.setTitle(chapter.getTitle());
                    chaptersBean.setTotal_videos(chapter.getTotal_videos());
                    chaptersBean.setVersion(chapter.getVersion());
                    chaptersBean.setVideos(chapter.getVideos());
                    //不返回浏览量
                    chaptersBean.setVisit("");
                    chaptersBean.setYprice(chapter.getYprice());
                    chapters.add(chaptersBean);
                }
                bean.setChapters(chapters);
                fragment.setModuleData(bean);
                fragments.add(fragment);
                tabTitles.add(bean.getName());
            }
            // Setting the adapter again makes the pager pick up the refilled fragment and title
            // lists.
            vpCourse.setAdapter(pagerAdapter);
            tabCourse.setIndicatorAutoFitText(true);
            tabCourse.setNoDivider(true);
            // The tab row is the screen width less 32dp, and each tab is given at least a quarter
            // of it. At 1080px width and density 3 that is (1080 - 96) / 4 = 246px. The
            // px-to-dip-to-px round trip lands close to that value.
            float tabRowWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32);
            tabCourse.setRequestedTabMinWidth(DensityUtils.dip2px(mContext, DensityUtils.px2dip(mContext, tabRowWidth / 4)));
            tabCourse.setGravityForText(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tabCourse.setMyCustomViewId(R.layout.layout_my_tab_item);
            // Linking to the pager must come after setAdapter and the styling calls, so the tabs
            // are built from the new titles with these settings.
            tabCourse.setupWithViewPager(vpCourse);
        }
        //动画恢复初始状态
        hideLoading();
    }

    /**
     * 获取个人信息
     */
    private void loadPersonalInfo() {
        // Fetches the profile, caches it as USER_DATA for the next start and settings, then
        // refreshes the drawer header.
        mApiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean data = response.getData();
                // With no data, the cache and the header both keep their previous values.
                if (data == null) {
                    return;
                }
                CacheUtils.putObject(mContext, "USER_DATA", data);
                PersonalBean.TaskBean task = data.getTask();
                // The task dialog shows only when the count is above 1. It appears at most once
                // per DateUtils.getToday value, which is stored after the dialog is shown.
                if (task != null && Integer.parseInt(task.getCount()) > 1) {
                    if (DateUtils.getToday() != CacheUtils.getInt(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY")) {
                        new DialogHelper(mContext).showTaskSuccessDialog(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                        CacheUtils.putInt(mContext, "SHOW_TASKSUC_DIALOG_LASTDAY", DateUtils.getToday());
                    }
                }
                // Uses the same "null" text and fallback rules as the cached-profile display in
                // initData.
                if (data.getNick() != null && !data.getNick().equals("null")) {
                    tvUserNick.setText(data.getNick());
                } else {
                    tvUserNick.setText("超级学员" + data.getUid());
                }
                if (data.getPhone() != null && !data.getPhone().equals("null")) {
                    tvAccount.setText("账户：" + data.getPhone());
                } else {
                    tvAccount.setText("账户：");
                }
                mImageLoader.loadImage(data.getAvatar(), ivAvatar, -1);
                data.getUnread();
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Exiting takes two presses within 2000 ms. For example, presses at 0 ms and 1500 ms exit,
        // while presses at 0 ms and 2500 ms only show the hint again and restart the window.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            // Exits through the application object instead of calling the default back handling,
            // so the activity is not simply finished.
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-turning stops while the screen is hidden and restarts in onResume with the same
        // 3000 ms interval as in initView.
        if (banner.isTurning()) {
            banner.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the banner is already turning from initView, so this check keeps it
        // from being started twice.
        if (!banner.isTurning()) {
            banner.startTurning(3000);
        }
    }

    public class TextHolder {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on the result code alone. A returned code of 5023 reloads the profile; any other
        // code is ignored.
        switch (resultCode) {
            case 5023:
                loadPersonalInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the last video the user was watching and offers to resume it in a
     * Snackbar.
     */
    private void checkLastVideo() {
        mApiService.getLastVideoSee().enqueue(new HttpCallback<BaseResponse<LastVideoSeeData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LastVideoSeeData>> call, BaseResponse<LastVideoSeeData> response) {
                final LastVideoSeeData lastVideoSeeData = response.getData();
                // With no data there is nothing to offer, so no Snackbar shows.
                if (lastVideoSeeData == null) {
                    return;
                }
                //1.有上次退出时正在观看的视频
                if (lastVideoSeeData.getHave() != 0) {
                    // A saved position of 0 means playback never moved, so no resume offer is
                    // made.
                    if (lastVideoSeeData.getPosition() != 0) {
                        Snackbar snackbar = Snackbar.make(clSnackbar, "您上次退出时正在观看《" + lastVideoSeeData.getVideo_title() + "》，继续观看?", Snackbar.LENGTH_LONG);
                        // The action opens video detail on the saved chapter and video ids, each
                        // converted to a string extra.
                        snackbar.setAction("继续", v -> {
                            Intent intent = new Intent(mContext, VideoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("cid", String.valueOf(lastVideoSeeData.getChapter_id()));
                            bundle.putString("vid", String.valueOf(lastVideoSeeData.getVideo_id()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        });
                        snackbar.getView().setBackgroundResource(R.color.snk_bg);
                        snackbar.show();

                    }
                    //2.没有上次退出时正在观看的视频
                } else {
                    LastVideoSeeData.AdBean ad = lastVideoSeeData.getAd();
                    if (ad != null && ad.getImg() != null && ad.getLinkurl() != null) {
                    }

                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Each banner page has its own holder. createView must run before UpdateUI, because UpdateUI
     * draws into the view that createView stored.
     */
    private class BannerImageHolder implements Holder<HomeDataBean.AdsEntity> {
        private RoundImageView imageView;

        @Override
        public View createView(Context context) {
            // The 10dp radius goes into all eight values of the corner array, so every corner is
            // rounded the same.
            int radius = DensityUtils.dp2px(mContext, 10);
            imageView = new RoundImageView(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            //默认充满
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeDataBean.AdsEntity data) {
            // Only the placeholder ad from loadHomeData has a null id. Real ads load their image
            // scaled to the banner's current size.
            if (data.getId() != null) {
                mImageLoader.loadSizedImage(data.getImg(),
                        imageView, banner.getWidth(), banner.getHeight());
            } else {
                // The placeholder ad shows the bundled placeholder drawable instead of a network
                // image.
                mImageLoader.loadResImage(R.drawable.img_holder_rect,
                        imageView);
            }

        }
    }

}
