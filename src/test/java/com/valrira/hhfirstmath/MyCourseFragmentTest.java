/*
 * Robolectric tests drive the MyCourseFragment screen, built as an activity, against the test
 * server from TestSupport.server(). Each test opens it through start and then uses settle() to
 * wait until every network reply and its callback have run. The helpers read the course ViewPager:
 * the page count, the CoursePagerItemFragment at a position and the row count of that page's
 * ListView. Changes come from CourseEvents on the event bus, onActivityResult codes and view
 * clicks, and the tests check pages, loading flags, toasts, dialogs and started activities.
 */
package com.valrira.hhfirstmath;

import static com.valrira.hhfirstmath.TestSupport.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.hhfirstmath.activity.DownloadListActivity;
import com.valrira.hhfirstmath.fragment.CoursePagerItemFragment;
import com.valrira.hhfirstmath.fragment.MyCourseFragment;
import com.valrira.hhfirstmath.net.RetrofitClient;
import com.valrira.hhfirstmath.view.TabLayout.TabLayout;

import event.CourseEvent;
import eventbus.EventBusHelper;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCourseFragmentTest {
    /**
     * Kept so tearDown can destroy the activity; a test that destroys it early sets it to null so
     * it is not destroyed twice.
     */
    private ActivityController<MyCourseFragment> c;
    private MyCourseFragment a;

    @After
    public void tearDown() {
        // Null when start was never called or the test already destroyed the activity itself.
        if (c != null) c.destroy();
    }

    private void start(Intent i) {
        // The server must be up before setup, since requests made while the activity starts go out
        // at once.
        TestSupport.server();
        // setup() runs create, start and resume; the intent may be null, as most tests pass.
        c = Robolectric.buildActivity(MyCourseFragment.class, i).setup();
        a = c.get();
        // Lets the loads begun during startup finish before any assertion reads the pages.
        settle();
    }

    private ViewPager vp() {
        return a.findViewById(R.id.vp_course);
    }

    private int pages() {
        return vp().getAdapter().getCount();
    }

    private CoursePagerItemFragment page(int i) {
        // The tests treat the returned object as the page's live fragment: they read its loading
        // flag and view after events act on that page.
        return (CoursePagerItemFragment) ((FragmentPagerAdapter) vp().getAdapter()).getItem(i);
    }

    private int shown(int i) {
        // The page's view must already exist, so only pages the pager has created can be counted.
        return ((ListView) page(i).getView().findViewById(R.id.lv_course)).getAdapter().getCount();
    }

    private static void exchange() throws Exception {
        // Requires code 0; in these tests, course loads after this call list six rows where they
        // listed none before.
        assertEquals(0, RetrofitClient.getAPIService().exchangeAllCouese("314").execute().body().getCode());
    }

    private static void post(boolean reset, Integer... ids) {
        // The ids go in a mutable list; reset true asks the screen to rebuild its pages from the
        // event.
        EventBusHelper.getInstance().post(new CourseEvent(new ArrayList<>(asList(ids)), reset));
    }

    // "全部" lists the user's courses, download opens DownloadListActivity, tv_refresh adds and loads a "全部" page.
    @Test
    public void allPageListsCoursesDownloadAndRefresh() throws Exception {
        TestSupport.signIn();
        start(null);
        // Signed in but before exchange(): one "全部" page with no rows.
        assertEquals(1, pages());
        assertEquals("全部", ((TabLayout) a.findViewById(R.id.tl_course)).getTabAt(0).getText());
        assertEquals(0, shown(0));
        exchange();
        // Refresh adds a second "全部" page; its load runs after exchange(), so it shows 6 rows
        // while page 0 keeps its earlier empty result.
        a.findViewById(R.id.tv_refresh).performClick();
        settle();
        assertEquals(2, pages());
        assertEquals("全部", vp().getAdapter().getPageTitle(1));
        assertEquals(6, shown(1));
        assertEquals("函数的单调性", ((ListView) page(1).getView().findViewById(R.id.lv_course)).getAdapter().getItem(0));
        a.findViewById(R.id.itv_to_download).performClick();
        // getNextStartedActivity consumes the intent, so each started activity is checked once.
        assertEquals(DownloadListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Events select/load, rebuild on reset, add a page for an unknown id; none after destroy; error toast.
    @Test
    public void courseEventsDriveThePagesWhileRegistered() throws Exception {
        start(null);
        // Started without signing in: a sign-in toast, and the first page never loads.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(page(0).isLoaded());
        TestSupport.signIn();
        exchange();
        post(false, -1);
        assertTrue(page(0).isLoading());
        settle();
        assertEquals(6, shown(0));
        // The page is already loaded, so the same id does not start a new load.
        post(false, -1);
        assertFalse(page(0).isLoading());
        // Id 2 matches no page, so a page is added: 1 becomes 2.
        post(false, 2);
        assertEquals(2, pages());
        Fragment old = page(0);
        // reset true throws the pages away and builds one new page, so the fragment object
        // changes.
        post(true, -1);
        assertEquals(1, pages());
        assertNotSame(old, page(0));
        settle();
        assertEquals(6, shown(0));
        ViewPager vp = vp();
        c.destroy();
        // Nulled so tearDown skips the controller; vp was read before destroy so the count can
        // still be checked.
        c = null;
        post(false, 3);
        // After destroy the event changes nothing, so the screen no longer takes bus events.
        assertEquals(1, vp.getAdapter().getCount());
    }

    // The exchange-success dialog shows the days and closes with its close icon.
    @Test
    public void exchangeActionShowsTheDaysDialog() {
        // Only the intent extras drive the dialog; the test neither signs in nor starts the
        // server.
        start(new Intent().putExtra("action", "exchangeAllCourse").putExtra("exchangeDay", "30"));
        Dialog d = ShadowDialog.getShownDialogs().get(0);
        assertTrue(d.isShowing());
        assertEquals("30天", ((TextView) d.findViewById(R.id.tv_coupon_dialog_success_time)).getText().toString());
        d.findViewById(R.id.iv_coupon_dialog_success_cancel).performClick();
        assertFalse(d.isShowing());
    }

    // Result 5019 refreshes the current page and "全部" or the module_id page; other codes do nothing.
    @Test
    public void result5019RefreshesPages() throws Exception {
        TestSupport.signIn();
        start(null);
        a.findViewById(R.id.tv_refresh).performClick();
        settle();
        exchange();
        // Code 5018 is ignored even with module_id -1: page 0 does not start loading.
        a.onActivityResult(1, 5018, new Intent().putExtra("module_id", "-1"));
        assertFalse(page(0).isLoading());
        // 5019 with no module_id reloads the current page, page 0; page 1 keeps its empty,
        // pre-exchange rows.
        a.onActivityResult(1, 5019, new Intent());
        assertTrue(page(0).isLoading());
        settle();
        assertEquals(6, shown(0));
        assertEquals(0, shown(1));
        vp().setCurrentItem(1, false);
        // With page 1 current, 5019 reloads both page 1 and the "全部" page 0.
        a.onActivityResult(1, 5019, new Intent());
        assertTrue(page(0).isLoading() && page(1).isLoading());
        settle();
        assertEquals(6, shown(1));
        vp().setCurrentItem(0, false);
        a.onActivityResult(1, 5019, new Intent().putExtra("module_id", "-1"));
        assertTrue(page(0).isLoading());
        settle();
        // module_id 99 matches no page, yet page 0, the current one, still loads.
        a.onActivityResult(1, 5019, new Intent().putExtra("module_id", "99"));
        assertTrue(page(0).isLoading());
        settle();
    }
}
