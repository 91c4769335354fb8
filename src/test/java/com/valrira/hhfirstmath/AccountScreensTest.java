/*
 * Drives the package list, password change and recharge screens under Robolectric. It checks
 * toasts, dialogs, button states and the payment requests that go out. Each helper builds one
 * activity or performs one action. waitFor waits until a condition holds, so checks that depend on
 * a server reply run only after that reply has been handled. Tests that stop the server call
 * server() again in a finally block, so later tests find it running.
 */
package com.valrira.hhfirstmath;

import static com.valrira.hhfirstmath.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrira.hhfirstmath.activity.PackageListActivity;
import com.valrira.hhfirstmath.activity.PassWordSetting;
import com.valrira.hhfirstmath.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Waits for the toast instead of reading it once, because messages that follow a server reply
     * appear only after the click has returned.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(getTextOfLatestToast()));
    }

    /**
     * Opens the package list and waits until the loading dialog is hidden. It then checks that the
     * list holds count items and returns the dialog. The latest dialog right after setup must be
     * that ProgressDialog, or the cast fails.
     */
    private static ProgressDialog packages(int count) {
        Activity a = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !d.isShowing());
        assertEquals(count, ((RecyclerView) a.findViewById(R.id.rv_package_list)).getAdapter().getItemCount());
        return d;
    }

    // The package list filled from the server, loading dialog shown then hidden; server down -> toast.
    @Test
    public void packageListLoadsAndReportsErrors() {
        // Called only so that the server is running before the list loads.
        server();
        assertEquals("正在加载中...", shadowOf(packages(3)).getMessage());
        // With the server stopped, the loading dialog must still close, and the list stays at 0
        // items.
        server().stop();
        try {
            packages(0);
            toast("网络连接失败，请稍后重试");
        } finally {
            server();
        }
    }

    /**
     * Fills the old, new and confirm fields from v[0], v[1] and v[2], then clicks confirm. Rows
     * with a fourth element, the expected toast, are passed whole, and that element is ignored
     * here.
     */
    private static Button pwd(PassWordSetting a, String... v) {
        int[] ids = {R.id.edit_oldpassword, R.id.edit_newpassword, R.id.edit_surepassword};
        for (int i = 0; i < 3; i++) ((EditText) a.findViewById(ids[i])).setText(v[i]);
        Button b = a.findViewById(R.id.btn_sure);
        b.performClick();
        return b;
    }

    // Password rules: the fields are checked in order, refusals shown as toasts and nothing sent.
    @Test
    public void passwordFieldsCheckedInOrder() {
        PassWordSetting a = Robolectric.buildActivity(PassWordSetting.class).setup().get();
        // Each row holds old, new and confirm values and the expected toast. Row two has
        // mismatched new passwords yet gets the length message, because the 3-character old
        // password is refused first. Row four passes the old and new checks but fails on a confirm
        // value longer than 20 characters.
        String[][] cases = {{"", "", "", "请输入密码"}, {"123", "secret2", "secret3", "密码长度为6-20位"},
                {"secret1", "", "secret3", "请输入密码"}, {"secret1", "secret2", "secret2xxxxxxxxxxxxxxx", "密码长度为6-20位"},
                {"secret1", "secret2", "secret3", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            Button b = pwd(a, c);
            assertEquals(c[3], getTextOfLatestToast());
            // A refused attempt must leave the button's label and clickability unchanged, which
            // shows that no request was started.
            assertEquals("确认修改", b.getText().toString());
            assertTrue(b.isClickable());
        }
    }

    // The password change succeeds and closes; the old password is then refused and the button restored.
    @Test
    public void passwordChangeThenOldPasswordRefused() {
        // Signs in first, so the change is made on a signed-in account.
        signIn();
        PassWordSetting a = Robolectric.buildActivity(PassWordSetting.class).setup().get();
        Button b = pwd(a, "secret1", "secret2", "secret2");
        // The button is disabled right after the click, while the request is pending.
        assertFalse(b.isClickable());
        toast("密码修改成功");
        assertTrue(a.isFinishing());
        // A fresh screen; secret1 is no longer the password after the change above, so the server
        // must refuse it.
        a = Robolectric.buildActivity(PassWordSetting.class).setup().get();
        b = pwd(a, "secret1", "secret3", "secret3");
        // The label shown while the request is pending.
        assertEquals("正在修改…", b.getText().toString());
        toast("原密码错误");
        assertEquals(a.getString(R.string.sure_reset), b.getText().toString());
        assertTrue(b.isClickable() && !a.isFinishing());
    }

    /**
     * Opens the recharge screen with payMoney 50, passed as an Integer extra.
     */
    private static Activity pay() {
        Intent i = new Intent().putExtra("payMoney", Integer.valueOf(50));
        return Robolectric.buildActivity(PayActivity.class, i).setup().get();
    }

    /**
     * The check marks are text views, so their selection shows as the text colour.
     */
    private static int colour(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    // Alipay: amount, check colours, order needs a user and an amount, pay string signed, each result toast.
    @Test
    public void alipayRecharge() {
        server();
        Activity a = pay();
        assertEquals("¥50", ((TextView) a.findViewById(R.id.tv_paymoney)).getText().toString());
        a.findViewById(R.id.layout_wechatpay).performClick();
        // off is the grey rgb(232, 232, 232) and on is the opaque blue 0xFF2C9BF4. Selecting one
        // method greys out the other's mark.
        int off = Color.rgb(232, 232, 232), on = 0xFF2C9BF4;
        assertArrayEquals(new int[] {off, on}, new int[] {colour(a, R.id.icon_alipay_check), colour(a, R.id.icon_wechatpay_check)});
        a.findViewById(R.id.layout_alipay).performClick();
        assertArrayEquals(new int[] {on, off}, new int[] {colour(a, R.id.icon_alipay_check), colour(a, R.id.icon_wechatpay_check)});
        // Not signed in yet, so the order is refused before anything is sent.
        a.findViewById(R.id.tv_surepay).performClick();
        toast("请先登录");
        signIn();
        a.findViewById(R.id.tv_surepay).performClick();
        // The first signed-in attempt reaches PayTask, and the result it returns is shown as the
        // user-cancel toast.
        toast("支付失败用户取消");
        // Checks the order string passed to PayTask. The amount 50 is written as 50.00, the trade
        // number is R followed by digits, and the string ends with an RSA signature.
        assertTrue(PayTask.lastOrderInfo(), PayTask.lastOrderInfo().matches("partner=\"2088000000000001\".*"
                + "&out_trade_no=\"R\\d+\".*&total_fee=\"50.00\".*&sign=\"[\\w%]+%3D\"&sign_type=\"RSA\""));
        // Sets the status that the next pay call returns. The test expects 9000 to give the
        // success toast and 8000 the result-pending toast.
        PayTask.setNextResult("resultStatus={9000};result={};memo={}");
        a.findViewById(R.id.tv_surepay).performClick();
        toast("支付成功");
        PayTask.setNextResult("resultStatus={8000};result={};memo={}");
        a.findViewById(R.id.tv_surepay).performClick();
        toast("支付结果确认中");
        // An amount of 0 is still displayed as ¥0, but paying is refused with the wrong-amount
        // toast.
        a = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("payMoney", 0)).setup().get();
        assertEquals("¥0", ((TextView) a.findViewById(R.id.tv_paymoney)).getText().toString());
        a.findViewById(R.id.tv_surepay).performClick();
        toast("充值金额不正确");
    }

    /**
     * Registers a package with the given package name and versionCode in Robolectric's package
     * manager, so the screen sees that app as installed.
     */
    private static void wechat(Activity a, int version) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.versionCode = version;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    // WeChat: install and API checks stop before any order; then the PayReq with the server's values.
    @Test
    public void wechatRecharge() {
        signIn();
        // Clears any request left by an earlier test, so the assertNull below sees only this
        // screen.
        WXAPIFactory.clearLastReq();
        Activity a = pay();
        a.findViewById(R.id.layout_wechatpay).performClick();
        a.findViewById(R.id.tv_surepay).performClick();
        // The install check needs no reply, so the toast is read at once.
        assertEquals("请先安装微信应用", getTextOfLatestToast());
        // versionCode 0x21020000 is refused with the update toast, while 0x21020001, one higher,
        // is accepted below.
        wechat(a, 0x21020000);
        a.findViewById(R.id.tv_surepay).performClick();
        assertEquals("请先更新微信应用", getTextOfLatestToast());
        // Lets any pending work finish, so a late request would already be recorded before
        // asserting that none was sent.
        settle();
        assertNull(WXAPIFactory.lastReq());
        wechat(a, 0x21020001);
        a.findViewById(R.id.tv_surepay).performClick();
        // The request is sent only after the server's order reply, so the test waits for it.
        waitFor(() -> WXAPIFactory.lastReq() != null);
        PayReq r = (PayReq) WXAPIFactory.lastReq();
        // The app id, partner id and package value are fixed. The prepay id is wxR followed by
        // digits, and the sign is 32 upper-case hex characters.
        assertEquals("wx00000000local01 1900000001 Sign=WXPay", r.appId + " " + r.partnerId + " " + r.packageValue);
        assertTrue(r.prepayId.matches("wxR\\d+") && r.sign.matches("[0-9A-F]{32}"));
    }
}
