/*
 * Robolectric tests for NoAccountBindActivity, opened with an openid, a fresh access_token and
 * type weixin_app. Helpers fill the phone, captcha and password fields and click views, first
 * asserting the view is clickable and clearing toasts. Replies from the test server reach the main
 * looper from OkHttp threads, so results are awaited through waitFor. code() sends a captcha and
 * reads the code the server kept for that phone. The tests cover the captcha countdown,
 * registering and binding with its sign-in side effects, local field checks, server refusals and
 * the agreement and privacy links.
 */
package com.valrira.hhfirstmath;

import static android.os.Looper.getMainLooper;
import static com.valrira.hhfirstmath.R.id.*;
import static com.valrira.hhfirstmath.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.valrira.hhfirstmath.activity.*;
import com.valrira.hhfirstmath.bean.PersonalBean;
import com.valrira.hhfirstmath.net.RetrofitClient;
import com.valrira.hhfirstmath.net.TokenStore;
import com.valrira.hhfirstmath.utils.PreferenceUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoAccountBindTest {
    /**
     * The four agreement texts whose colour follows the check icon.
     */
    private static final int[] TEXTS = {tv_agree, tv_cjktagreement, tv_agree_two, tv_private_policy};
    private NoAccountBindActivity a;
    private ActivityController<NoAccountBindActivity> c;

    private void open(String openid) {
        // A fresh number in the token makes each opening's access_token different.
        Intent i = new Intent().putExtra("openid", openid).putExtra("access_token", "t" + newPhone()).putExtra("type", "weixin_app");
        // The controller is kept so a test can drive the lifecycle itself; this class has no
        // tearDown.
        a = (c = Robolectric.buildActivity(NoAccountBindActivity.class, i)).setup().get();
    }

    private TextView t(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return t(id).getText().toString();
    }

    private void click(int id) {
        View v = a.findViewById(id);
        assertTrue(v.isClickable());
        // Clearing toasts stops a toast from an earlier step from satisfying a later toast() wait.
        ShadowToast.reset();
        v.performClick();
    }

    private static void toast(String s) {
        // Polls the main looper until the newest toast has this text; fails after 10 s.
        waitFor(() -> s.equals(getTextOfLatestToast()));
    }

    private static void idle(int s) {
        // Moves the main looper's clock ahead by s seconds and runs the tasks that come due, which
        // drives the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private String code(String phone) {
        t(et_phone).setText(phone);
        click(tv_send_captcha);
        toast("发送成功");
        // Reads the code the server sent to this phone, so the test never has to guess it.
        return server().lastSmsCode(phone);
    }

    private void register(String phone, String code, String pwd) {
        t(et_phone).setText(phone);
        t(et_captcha).setText(code);
        t(et_set_password).setText(pwd);
        click(tv_register_bind);
    }

    private void assertRestored() {
        assertEquals("注册并绑定", text(tv_register_bind));
        assertTrue(t(tv_register_bind).isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private Intent next(Class<?> c) {
        // Fails with a null pointer if nothing was started; each call consumes one intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test // captcha: phone check, the request, 60 s countdown; a failed send restores the button
    public void sendCaptchaCountsDownAndFailureRestores() {
        server();
        open("o" + newPhone());
        // Four digits fail the local format check, so no request starts and the button text stays
        // the same.
        t(et_phone).setText("1234");
        click(tv_send_captcha);
        assertEquals("手机号格式不正确", getTextOfLatestToast());
        assertEquals("发送验证码", text(tv_send_captcha));
        String phone = newPhone();
        t(et_phone).setText(phone);
        click(tv_send_captcha);
        assertEquals("发送中…", text(tv_send_captcha));
        toast("发送成功");
        assertNotNull(server().lastSmsCode(phone));
        // One second after the reply the first tick shows 60.
        idle(1);
        assertEquals("(60)秒后重发", text(tv_send_captcha));
        // At 59 s the count is down to one digit and the button still takes no clicks.
        idle(58);
        assertTrue(text(tv_send_captcha).matches("\\(\\d\\)秒后重发"));
        assertFalse(t(tv_send_captcha).isClickable());
        // 62 s in total: the countdown has ended and the button is back.
        idle(3);
        assertEquals("发送验证码", text(tv_send_captcha));
        server().stop();
        try {
            click(tv_send_captcha);
            toast("网络连接失败，请稍后重试");
            assertEquals("发送验证码", text(tv_send_captcha));
            assertTrue(t(tv_send_captcha).isClickable());
        } finally {
            // Restarts the server even if an assertion failed, so later tests have one.
            server();
        }
    }

    @Test // weixin_app register and bind: token, USER_ID, alias, MainActivity; the openid is then bound
    public void registerAndBindSignsInAndOpensMain() throws Exception {
        server();
        String openid = "o" + newPhone(), phone = newPhone();
        open(openid);
        register(phone, code(phone), "secret1");
        // While the request runs, the button shows progress text and a dialog is up.
        assertEquals("注册绑定中", text(tv_register_bind));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(MainActivity.class);
        assertRestored();
        assertFalse(TokenStore.getTokenStore().getRefreshTokenData().getToken().isEmpty());
        PersonalBean p = RetrofitClient.getAPIService().getPersonal().execute().body().getData();
        assertEquals(phone, p.getPhone());
        // Signing in stores the uid under USER_ID and sets it as the newest push alias.
        assertEquals(p.getUid(), PreferenceUtils.get(a, "USER_ID", ""));
        List<String> al = PushAgent.aliases();
        assertEquals(p.getUid(), al.get(al.size() - 1));
        // Same openid again: registering a second phone is refused because the openid is already
        // bound.
        open(openid);
        String other = newPhone();
        register(other, code(other), "secret1");
        toast("该账号已绑定其他手机号");
        // A server that answers every call with success and no data, only a token for register,
        // still leads to MainActivity.
        emptyServer(() -> {
            open("o2");
            register(newPhone(), "123456", "secret1");
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            next(MainActivity.class);
        });
    }

    @Test // register rules: the agreement toggle and colours, then the field checks in order, no request
    public void agreementAndFieldChecksBlockRegistration() {
        // No server is started: every check here must fail before any request.
        open("o" + newPhone());
        click(icon_check);
        for (int id : TEXTS) assertEquals(a.getColor(R.color.font_999999), t(id).getCurrentTextColor());
        register(newPhone(), "123456", "secret1");
        assertEquals("请先同意《高中高一数学用户协议》", getTextOfLatestToast());
        // The second click re-checks the agreement and the texts turn dark again.
        click(icon_check);
        for (int id : TEXTS) assertEquals(a.getColor(R.color.font_33), t(id).getCurrentTextColor());
        register("", "123456", "secret1");
        assertEquals("请输入手机号", getTextOfLatestToast());
        // A 5-character password fails the 6–20 rule before the captcha is checked, so the
        // password check comes first.
        register(newPhone(), "123456", "12345");
        assertEquals("密码长度为6-20位", getTextOfLatestToast());
        register(newPhone(), "", "secret1");
        assertEquals("请输入验证码", getTextOfLatestToast());
        // The unchanged label shows no registration request was started.
        assertEquals("注册并绑定", text(tv_register_bind));
    }

    @Test // register errors: wrong code, phone taken restore button and window; leaving mid-countdown is safe
    public void serverRefusalsRestoreButtonAndLeavingIsSafe() {
        server();
        open("o" + newPhone());
        String phone = newPhone(), k = code(phone);
        // Picks a code that surely differs from the one the server sent.
        register(phone, k.equals("111111") ? "222222" : "111111", "secret1");
        toast("验证码错误");
        assertRestored();
        // Waits out the countdown started by code(), since click() asserts tv_send_captcha is
        // clickable again.
        idle(63);
        String taken = newPhone();
        // Registers the phone on the server first, so the bind attempt finds it taken.
        server().signUp(taken, "secret1");
        register(taken, code(taken), "secret1");
        toast("该手机号已注册");
        assertRestored();
        // Destroyed mid-countdown; idling afterwards runs any pending ticks, and the test passes
        // if none throws.
        c.pause().stop().destroy();
        idle(2);
    }

    @Test // agreement link; privacy link online (web page) and offline (bundled page)
    public void agreementAndPrivacyLinks() {
        open("o1");
        click(tv_cjktagreement);
        next(UseAgreementActivity.class);
        click(tv_private_policy);
        assertEquals("http://www.edu-app.example/policy/high-school-first-grade-mathematics.html",
                next(WebDisActivity.class).getStringExtra("jump_url"));
        // No active network: the privacy link opens the bundled page instead of the web page.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(tv_private_policy);
        Intent i = next(LoadAssetHtmlActivity.class);
        assertEquals("file:///android_asset/high-school-first-grade-mathematics.html", i.getStringExtra("jump_url"));
        assertEquals("隐私保护政策", i.getStringExtra("title"));
    }
}
