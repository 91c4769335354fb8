/*
 * Exercises MainActivity under Robolectric across home data and refresh, banner taps, free
 * courses, the profile, dialogs, customer service, the drawer and the back key. Each test starts
 * the activity through go(), which has the server running, passes extras as key-value pairs and
 * settles pending work. The other helpers read views, started intents, toasts and dialogs through
 * Robolectric's shadows. The refresh listener, the banner's pages and the ads list are private, so
 * they are reached by reflection; renaming those fields breaks these tests.
 */
package com.valrira.hhfirstmath;

import static com.valrira.hhfirstmath.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.*;
import android.os.*;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.*;
import com.umeng.analytics.MobclickAgent;
import com.valrira.hhfirstmath.activity.*;
import com.valrira.hhfirstmath.bean.*;
import com.valrira.hhfirstmath.fragment.MyCourseFragment;
import com.valrira.hhfirstmath.view.TabLayout.TabLayout;

import cache.CacheUtils;

import java.io.Serializable;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The controller is kept so tests can drive the lifecycle later: pause, resume and newIntent.
     */
    private ActivityController<MainActivity> c;
    private MainActivity a;

    /**
     * kv alternates keys and values. For example, go("newUser", true) puts one boolean extra. Each
     * value must be Serializable, and an odd count of arguments throws at kv[k + 1].
     */
    private void go(Object... kv) {
        server();
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) i.putExtra((String) kv[k], (Serializable) kv[k + 1]);
        c = Robolectric.buildActivity(MainActivity.class, i).setup();
        a = c.get();
        settle();
    }

    /**
     * The cast to T is unchecked, so a wrong type fails only where the result is used.
     */
    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private static String text(View t) {
        return ((TextView) t).getText().toString();
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion also proves that
     * the view handles clicks.
     */
    private static void tap(View view) {
        assertTrue(view.performClick());
        settle();
    }

    /**
     * Takes the next started intent off Robolectric's queue and checks its target class. Each
     * extra is compared with equals, so "cid", "101" needs the String and not an int.
     */
    private Intent next(Class<?> cls, Object... kv) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        for (int k = 0; k < kv.length; k += 2) assertEquals(kv[k + 1], i.getExtras().get((String) kv[k]));
        return i;
    }

    /**
     * Returns null when nothing was started. It is also used to read intents whose target is not
     * an app class.
     */
    private Intent none() {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A negative i gives the latest AlertDialog, which is null if none has been shown since the
     * last reset. Any other i gives the i-th dialog shown since the last reset, in order.
     */
    private static AlertDialog dialog(int i) {
        return (AlertDialog) (i < 0 ? ShadowAlertDialog.getLatestAlertDialog() : ShadowDialog.getShownDialogs().get(i));
    }

    /**
     * Calls the SwipeRefreshLayout's private listener directly, as a pull gesture would, then
     * settles.
     */
    private void refresh() {
        ((SwipeRefreshLayout.OnRefreshListener) getField(v(R.id.crlRefresh), "mListener")).onRefresh();
        settle();
    }

    /**
     * Clears the dialogs first, so dialog(-1) afterwards sees only what this result opens. It then
     * delivers result code 5023 with request code 0 and no data.
     */
    private void result5023() {
        ShadowAlertDialog.reset();
        shadowOf(a).callOnActivityResult(0, 5023, null);
        settle();
    }

    private void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    /**
     * The banner's page views, taken from its private pages field, in the same order as the ads.
     */
    private List<View> pages() {
        return getField(v(R.id.banner), "pages");
    }

    // 1: ads, free courses, module tabs; pull to refresh rebuilds the tabs.
    @Test
    public void homeDataAndPullToRefresh() {
        go();
        ViewPager vp = v(R.id.vp_course);
        TabLayout tabs = v(R.id.tab_course);
        SwipeRefreshLayout crl = v(R.id.crlRefresh);
        FragmentPagerAdapter pa = (FragmentPagerAdapter) vp.getAdapter();
        assertEquals(6, pages().size());
        assertEquals(3, ((RecyclerView) v(R.id.rvTasteCourse)).getAdapter().getItemCount());
        assertEquals("数列", tabs.getTabAt(1).getText());
        assertEquals("指数与对数", ((ListView) vp.getChildAt(0).findViewById(R.id.lv_course)).getAdapter().getItem(1));
        // The first tab's fragment is kept, so assertNotSame can show that the refresh rebuilt the
        // tabs instead of reusing them.
        Object tab0 = pa.getItem(0);
        // Turned on by hand, so the test can check that the reload turns it off again.
        crl.setRefreshing(true);
        refresh();
        assertNotSame(tab0, pa.getItem(0));
        assertEquals(3, tabs.getTabCount());
        assertFalse(crl.isRefreshing());
        // No snackbar was added to the container.
        assertEquals(0, ((ViewGroup) v(R.id.cl_snackbar)).getChildCount());
    }

    // No ads: one placeholder page; a failed load shows a toast.
    @Test
    public void emptyAdsPlaceholderAndLoadError() {
        go();
        try {
            ((JsonObject) getField(server(), "data")).add("ads", new JsonArray());
            refresh();
            assertEquals(1, pages().size());
            // Tapping the single placeholder page must start nothing.
            tap(pages().get(0));
            assertNull(none());
            server().stop();
            refresh();
            assertEquals("网络连接失败，请稍后重试", toast());
        } finally {
            server().stop();
            server();
        }
    }

    // 2: cached profile (guest), then the server's on result code 5023.
    @Test
    public void profileCachedThenServerOn5023() {
        // Caches a guest profile whose phone is the text "null". The account label then shows only
        // its prefix, with nothing after the colon.
        CacheUtils.putObject(RuntimeEnvironment.getApplication(), "USER_DATA",
                new Gson().fromJson("{uid:'5',nick:'小明',phone:'null'}", PersonalBean.class));
        go();
        assertEquals("小明", text(v(R.id.tv_user_nick)));
        assertEquals("账户：", text(v(R.id.tv_account)));
        String phone = signIn();
        result5023();
        // After result 5023 the profile comes from the server: a nick of 超级学员 followed by 5
        // digits, and the signed-in phone number.
        assertTrue(text(v(R.id.tv_user_nick)).matches("超级学员\\d{5}"));
        assertEquals("账户：" + phone, text(v(R.id.tv_account)));
    }

    // Profile and last video replies without data change nothing.
    @Test
    public void profileAndLastVideoWithoutData() throws Exception {
        // The server gives replies without data, and the screen must not fail or show a snackbar.
        emptyServer(() -> {
            c = Robolectric.buildActivity(MainActivity.class).setup();
            a = c.get();
            settle();
            assertEquals(0, ((ViewGroup) v(R.id.cl_snackbar)).getChildCount());
        });
    }

    // Task dialog for a count over 1, once a day.
    @Test
    public void taskDialogOverOneOncePerDay() {
        // The coupon dialog is the first one shown. The first 5023 opens no task dialog. After the
        // coupon is redeemed, the next 5023 shows 2 tasks and 20 credits. A third 5023 on the same
        // day shows nothing again.
        signIn();
        go("newUser", true);
        AlertDialog coupon = dialog(0);
        result5023();
        assertNull(dialog(-1));
        tap(coupon.findViewById(R.id.iv_coupon_dialog_enter));
        result5023();
        assertEquals("今天已完成2个任务，获得20积分", shadowOf(dialog(-1)).getMessage().toString());
        result5023();
        assertNull(dialog(-1));
    }

    // 3: the server records the device report.
    @Test
    public void deviceReportRecorded() {
        signIn();
        // n is the number of reports before this launch, so get(n) is the report this launch adds.
        int n = server().deviceReports().size();
        go();
        Map<String, String> r = server().deviceReports().get(n);
        assertEquals("com.valrira.hhfirstmath", r.get("package_name"));
        assertNotNull(r.get("uid"));
    }

    // 4: each ad opens its screen; an unknown class is ignored.
    @Test
    public void bannerTaps() {
        go();
        // Clears earlier events, so only the banner taps count; of these, only the third ad logs
        // one.
        MobclickAgent.clearEvents();
        List<View> p = pages();
        tap(p.get(0));
        next(VideoDetailActivity.class, "cid", "101");
        tap(p.get(1));
        next(PackageDetailActivity.class, "sid", "7");
        tap(p.get(2));
        next(NewWebDisActivity.class, "jump_url", "https://www.example.com/news");
        assertEquals(Arrays.asList("banner_click {bannerName=高考资讯}"), MobclickAgent.events());
        tap(p.get(3));
        next(PackageDetailActivity.class, "sid", "9");
        tap(p.get(4));
        next(PackageListActivity.class);
        tap(p.get(5));
        next(VideoDetailActivity.class, "cid", "game-18");
        // Points the ad behind page 4 at a class name that does not exist; tapping it must start
        // nothing.
        setField(((List<?>) getField(a, "ads")).get(4), "linkurl", "{\"Android\":{\"className\":\"x.Nope\"}}");
        tap(p.get(4));
        assertNull(none());
    }

    /**
     * A negative net means no active network; any other value installs a connected network of that
     * type. A real down and up are then sent 5 px inside the item, so the list's touch-based tap
     * handling sees a tap, which performClick would bypass.
     */
    private void tapCourse(int pos, int net) {
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(net < 0 ? null : ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, net, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView rv = v(R.id.rvTasteCourse);
        View item = rv.getLayoutManager().findViewByPosition(pos);
        for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The type constant doubles as the event time: ACTION_DOWN is 0 and ACTION_UP is 1, so
            // the up comes 1 ms after the down, well inside a tap.
            rv.dispatchTouchEvent(MotionEvent.obtain(0, act, act, item.getX() + 5, item.getY() + 5, 0));
        }
        settle();
    }

    // 5: free course on Wi-Fi opens the player.
    @Test
    public void freeCourseOnWifi() {
        go();
        tapCourse(1, ConnectivityManager.TYPE_WIFI);
        Intent i = next(VideoFullActivity.class, "pl_id", "2", "shareId", "502", "title", "等差数列公开课");
        assertTrue(i.getStringExtra("picUrl").endsWith("/img/free2.png"));
    }

    // Offline toast; mobile data: settings dialog, or play with a toast.
    @Test
    public void freeCourseOfflineAndMobile() {
        go();
        // With no network the screen shows a toast and starts nothing.
        tapCourse(0, -1);
        assertEquals("无网络连接", toast());
        assertNull(none());
        tapCourse(0, ConnectivityManager.TYPE_MOBILE);
        assertNull(none());
        // On mobile data, with the preference off, a dialog appears, and its positive button opens
        // the settings screen.
        dialog(-1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(SettingActivity.class);
        // With CARD_NET_SWITCH set in app_cache, mobile playback is allowed and comes with a
        // warning toast.
        a.getSharedPreferences("app_cache", 0).edit().putBoolean("CARD_NET_SWITCH", true).apply();
        tapCourse(0, ConnectivityManager.TYPE_MOBILE);
        next(VideoFullActivity.class, "pl_id", "1");
        assertEquals("您正在使用流量观看", toast());
    }

    // 6: service dialog copies the id; WeChat missing, then opened.
    @Test
    public void customerServiceWeChat() {
        go();
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        tap(v(R.id.ll_service));
        AlertDialog d = dialog(-1);
        // Opening the service dialog has already put the id on the clipboard.
        assertEquals("10000000000", cm.getPrimaryClip().getItemAt(0).getText());
        tap(d.findViewById(R.id.ll_jump_wechat));
        assertEquals("未检测到微信，请先安装微信~", toast());
        assertFalse(d.isShowing());
        install("com.tencent.mm");
        tap(v(R.id.ll_service));
        // d is tapped again after reopening, so the same dialog object is shown each time.
        tap(d.findViewById(R.id.ll_jump_wechat));
        assertEquals("com.tencent.mm.ui.LauncherUI", none().getComponent().getClassName());
    }

    // QQ missing, then opened; the id is copied only when the dialog is built.
    @Test
    public void customerServiceQQ() {
        go();
        tap(v(R.id.ll_service));
        AlertDialog d = dialog(-1);
        tap(d.findViewById(R.id.ll_jump_qq));
        assertEquals("未检测到QQ，请先安装QQ~", toast());
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        // Puts "x" on the clipboard before reopening. It must survive the reopen, which shows the
        // id is copied only when the dialog is first built.
        cm.setPrimaryClip(ClipData.newPlainText("", "x"));
        install("com.tencent.tim");
        tap(v(R.id.ll_service));
        assertEquals("x", cm.getPrimaryClip().getItemAt(0).getText());
        tap(d.findViewById(R.id.ll_jump_qq));
        // With the second package installed, ll_jump_qq opens this chat URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", none().getDataString());
    }

    // 7: drawer menu entries and the drawer slide.
    @Test
    public void drawerMenuAndSlide() {
        go();
        // Each row holds a view id and the expected class, then key-value extras. Extra values are
        // compared by type too, so "subject", 7 must be an Integer.
        Object[][] menu = {{R.id.pivMyWallet, WalletActivity.class}, {R.id.pivMyOrder, OrderActivity.class, "type", "0"},
                {R.id.pivQuestionBank, QuestionBankSActivity.class, "subject", 7}, {R.id.pivMyCourse, MyCourseFragment.class},
                {R.id.pivShoppingCart, ShoppingCartActivity.class}, {R.id.pivCustomerService, FeedbackActivity.class},
                {R.id.pivCashBack, WebDisActivity.class, "jump_url", "https://activity.example/shareRebates/#/"},
                {R.id.pivMyCoupon, MyCouponNoDisActivity.class, "inWay", 0}, {R.id.rl_practice, ExerciseOnceDayActivity.class}};
        for (Object[] m : menu) {
            tap(v((int) m[0]));
            next((Class<?>) m[1], Arrays.copyOfRange(m, 2, m.length));
        }
        tap(v(R.id.itvSetting));
        // peek leaves the intent queued, so next() below still finds it.
        assertEquals(4100, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        assertTrue(next(SettingActivity.class).hasExtra("UserData"));
        tap(v(R.id.iv_avatar));
        assertEquals(5011, shadowOf(a).getNextStartedActivityForResult().requestCode);
        DrawerLayout dl = v(R.id.mDrawerLayout);
        View sv = v(R.id.svMenu), front = v(R.id.ll_front_container);
        // Opened without animation. The front container moves right by the drawer's width, and the
        // drawer's left padding drops to 0. Once closed, the padding is 30% of the width; for
        // example, a 300-pixel width gives (int) 90.0 = 90.
        dl.openDrawer(sv, false);
        assertEquals(sv.getWidth(), front.getTranslationX(), 0);
        assertEquals(0, sv.getPaddingLeft());
        dl.closeDrawer(sv, false);
        assertEquals(0, front.getTranslationX(), 0);
        assertEquals((int) (sv.getWidth() * 0.3), sv.getPaddingLeft());
    }

    // 8: new-user coupon dialog; exchange opens my courses.
    @Test
    public void newUserCouponExchange() {
        signIn();
        go("newUser", true);
        AlertDialog d = dialog(0);
        tap(d.findViewById(R.id.iv_coupon_dialog_enter));
        // Redeeming opens MyCourseFragment with the exchange action and 30 days, and closes the
        // dialog.
        next(MyCourseFragment.class, "action", "exchangeAllCourse", "exchangeDay", "30");
        assertFalse(d.isShowing());
    }

    // Coupon dialog via onNewIntent; a second exchange fails.
    @Test
    public void couponOnNewIntentAndFailure() {
        signIn();
        go();
        c.newIntent(new Intent().putExtra("newUser", true));
        AlertDialog d = dialog(-1);
        tap(d.findViewById(R.id.iv_coupon_dialog_enter));
        // A second newUser intent shows the same dialog object again.
        c.newIntent(new Intent().putExtra("newUser", true));
        assertTrue(d.isShowing());
        tap(d.findViewById(R.id.iv_coupon_dialog_enter));
        // The second exchange fails with a toast and leaves the dialog open.
        assertEquals("兑换失败，请重试", toast());
        assertTrue(d.isShowing());
    }

    // 9: login tip, gone after 3.5 s, once per day number.
    @Test
    public void loginTip() {
        Object[] tip = {"from", "SplashActivity", "loginCode", 0, "days", 3, "credits", 20};
        // t is taken before launch, so the 3400 ms is measured from the launch. Idling up to t +
        // 3400 leaves the tip open, and 3500 ms more closes it.
        long t = SystemClock.uptimeMillis();
        go(tip);
        AlertDialog d = dialog(0);
        assertEquals("3", text(d.findViewById(R.id.tv_days)));
        assertEquals("20", text(d.findViewById(R.id.tv_cridits)));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(t + 3400 - SystemClock.uptimeMillis()));
        assertTrue(d.isShowing());
        looper.idleFor(Duration.ofMillis(3500));
        assertFalse(d.isShowing());
        ShadowDialog.reset();
        go(tip);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // 10: last video snackbar; "继续" opens it.
    @Test
    public void lastVideoSnackbar() {
        signIn();
        go();
        ViewGroup sb = v(R.id.cl_snackbar);
        View action = sb.findViewById(android.support.design.R.id.snackbar_action);
        // The snackbar names the last video from the server and asks whether to continue watching.
        assertEquals("您上次退出时正在观看《单调性的定义》，继续观看?", text(sb.findViewById(android.support.design.R.id.snackbar_text)));
        assertEquals("继续", text(action));
        tap(action);
        next(VideoDetailActivity.class, "cid", "101", "vid", "1003");
    }

    // 11: banner turning on pause/resume; back twice within 2 s exits.
    @Test
    public void bannerTurningAndBackTwice() throws Exception {
        go();
        ConvenientBanner<?> banner = v(R.id.banner);
        // Pausing stops the banner's turning, and resuming starts it again.
        c.pause();
        assertFalse(banner.isTurning());
        c.resume();
        assertTrue(banner.isTurning());
        a.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        // 2.1 s is longer than the 2 s window, so the next back press counts as a first press and
        // only shows the toast again. The third press comes right after it and exits.
        Thread.sleep(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
