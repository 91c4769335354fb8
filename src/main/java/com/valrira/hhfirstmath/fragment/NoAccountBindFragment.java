/*
 * Registers a new account for a user who signed in through a third-party login and binds that
 * login to it. The fragment arguments carry the third-party openid, access token and login type.
 * The form collects phone, SMS code, password and an invite code that is sent unchecked. Sending
 * the code starts a countdown that CaptchaHandler drives on the button text, one message per
 * second. Submitting is allowed only while the agreement is ticked and InputValidator passes the
 * inputs. It calls registerAndBind, which stores the returned token and then calls
 * fetchPersonalAndFinish, which saves the user id and opens MainActivity.
 */
package com.valrira.hhfirstmath.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.activity.LoadAssetHtmlActivity;
import com.valrira.hhfirstmath.activity.MainActivity;
import com.valrira.hhfirstmath.activity.UseAgreementActivity;
import com.valrira.hhfirstmath.activity.WebDisActivity;
import com.valrira.hhfirstmath.baseclass.BaseFragment;
import com.valrira.hhfirstmath.baseclass.BaseResponse;
import com.valrira.hhfirstmath.bean.PersonalBean;
import com.valrira.hhfirstmath.bean.RegisterBean;
import com.valrira.hhfirstmath.callback.HttpCallback;
import com.valrira.hhfirstmath.net.RefreshTokenData;
import com.valrira.hhfirstmath.net.RetrofitClient;
import com.valrira.hhfirstmath.net.TokenStore;
import com.valrira.hhfirstmath.utils.InputValidator;
import com.valrira.hhfirstmath.utils.NetworkUtils;
import com.valrira.hhfirstmath.utils.PreferenceUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class NoAccountBindFragment extends BaseFragment {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.et_set_password)
    EditText etSetPassword;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.icon_check)
    View iconCheck;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_cjktagreement)
    TextView tvCjktagreement;
    @BindView(R.id.tv_register_bind)
    TextView tvRegisterBind;
    @BindView(R.id.tv_agree_two)
    TextView tvAgreeTwo;
    @BindView(R.id.tv_private_policy)
    TextView tvPrivatePolicy;

    /**
     * Starts true, matching a ticked box; the icon's click handler flips it and recolours the
     * agreement texts.
     */
    private boolean agreeChecked = true;

    private String openId;
    private String accessToken;
    private String loginType;
    private CaptchaHandler captchaHandler;
    /**
     * 61 rather than 60 because the handler decrements before it shows the number, so the first
     * tick shows 60.
     */
    private int captchaCountdown = 61;
    /**
     * Shared with captchaHandler, so the handler's delayed messages reach the fragment only
     * through a weak reference.
     */
    private WeakReference<NoAccountBindFragment> ref;

    /**
     * A static nested class holding a weak reference, so queued countdown messages do not keep the
     * fragment reachable. Once it is collected, ref.get() returns null and the message does
     * nothing.
     */
    private static class CaptchaHandler extends Handler {
        private final WeakReference<NoAccountBindFragment> ref;

        CaptchaHandler(WeakReference<NoAccountBindFragment> ref) {
            this.ref = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            NoAccountBindFragment fragment = ref.get();
            // Only message 1 drives the countdown, and only while the views are bound (the screen
            // may close first). Each one schedules the next until the count reaches 0.
            if (fragment != null && fragment.tvSendCaptcha != null && msg.what == 1) {
                fragment.captchaCountdown--;
                fragment.tvSendCaptcha.setText("(" + fragment.captchaCountdown + ")秒后重发");
                // Worked example: the first message arrives 1 s after a successful send and shows
                // 60. The 61st message, at 61 s, takes the count to 0, restores the button and
                // resets the count to 61 for the next send.
                if (fragment.captchaCountdown > 0) {
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    fragment.tvSendCaptcha.setText("发送验证码");
                    fragment.tvSendCaptcha.setClickable(true);
                    fragment.captchaCountdown = 61;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_noaccount, null);
    }

    @Override
    public void initView(View view) {
        // The handler is created here, so sendCaptcha must not run before initView.
        ref = new WeakReference<>(this);
        captchaHandler = new CaptchaHandler(ref);

        // setFlags replaces the paint's flags, underlining the two links and keeping
        // anti-aliasing.
        tvCjktagreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvPrivatePolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void loadArguments() {
        // Without arguments, the three values stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            openId = bundle.getString("openid");
            accessToken = bundle.getString("access_token");
            loginType = bundle.getString("type");
        }
    }

    @Override
    public void setListeners() {
        iconCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the old value before flipping it: unticking greys the four texts,
                // and ticking restores the darker colour.
                if (agreeChecked) {
                    iconCheck.setBackgroundResource(R.drawable.shape_circle_not_selected);
                    tvAgree.setTextColor(ContextCompat.getColor(mContext, R.color.font_999999));
                    tvCjktagreement.setTextColor(ContextCompat.getColor(mContext, R.color.font_999999));
                    tvAgreeTwo.setTextColor(ContextCompat.getColor(mContext, R.color.font_999999));
                    tvPrivatePolicy.setTextColor(ContextCompat.getColor(mContext, R.color.font_999999));
                } else {
                    iconCheck.setBackgroundResource(R.drawable.shape_circle_selected);
                    tvAgree.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                    tvCjktagreement.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                    tvAgreeTwo.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                    tvPrivatePolicy.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                }
                agreeChecked = !agreeChecked;
            }
        });

        tvCjktagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, UseAgreementActivity.class));
            }
        });

        tvPrivatePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the copy of the policy bundled in assets opens with its own title;
                // online, the hosted page opens in WebDisActivity.
                if (NetworkUtils.getNetworkState(mContext) == -1) {//无网络
                    Intent intent = new Intent(mContext, LoadAssetHtmlActivity.class);
                    intent.putExtra("jump_url", "file:///android_asset/high-school-first-grade-mathematics.html");
                    intent.putExtra("title", "隐私保护政策");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebDisActivity.class);
                    Bundle b = new Bundle();
                    String path = "http://www.edu-app.example/policy/high-school-first-grade-mathematics.html";
                    b.putString("jump_url", path);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });

        tvSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputValidator validator = InputValidator.getInstance();
                // The button is disabled before the request so a second tap cannot send again.
                // sendCaptcha re-enables it on failure, and the countdown re-enables it when it
                // ends.
                if (validator.checkPhone(etPhone.getText().toString(), mContext)) {
                    tvSendCaptcha.setText("发送中…");
                    tvSendCaptcha.setClickable(false);
                    sendCaptcha();
                }
            }
        });

        tvRegisterBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because && short-circuits, the checks stop at the first failure, in the order
                // phone, password, captcha. The invite code is not checked.
                if (agreeChecked) {
                    InputValidator validator = InputValidator.getInstance();
                    if (validator.checkPhone(etPhone.getText().toString(), mContext) && validator.isPasswordValid
                            (etSetPassword.getText().toString(), mContext) && validator.checkCaptcha(etCaptcha.getText().toString(), mContext)) {
                        tvRegisterBind.setText("注册绑定中");
                        tvRegisterBind.setClickable(false);
                        showLoadWindow("注册绑定中…");
                        registerAndBind();
                    }
                } else {
                    Toast.makeText(mContext, "请先同意《高中高一数学用户协议》", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCaptcha() {
        RetrofitClient.getAPIService().postSMSCode(etPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Code 0 is the success case, and the countdown's first tick is queued a second
                // later. Any other code restores the button and shows the server message.
                if (response.getCode() == 0) {
                    captchaHandler.sendEmptyMessageDelayed(1, 1000);
                    Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    tvSendCaptcha.setText("发送验证码");
                    tvSendCaptcha.setClickable(true);
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                tvSendCaptcha.setText("发送验证码");
                tvSendCaptcha.setClickable(true);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 注册并绑定第三方账号，获取token
     */
    private void registerAndBind() {
        // The channel comes from the analytics config and is sent along with the registration.
        String channel = AnalyticsConfig.getChannel(getActivity());
        String loginTypeNum = "";
        // The three recognised login types map to 4, 3 and 5 in the order tested; any other type
        // sends an empty string.
        if (loginType.equals("weibo_app")) {
            loginTypeNum = "4";
        } else if (loginType.equals("qq_app")) {
            loginTypeNum = "3";
        } else if (loginType.equals("weixin_app")) {
            loginTypeNum = "5";
        }
        // Sends the form fields, the fixed platform string android, and the third-party openid,
        // access token and type.
        mAPIService.postReg(etPhone.getText().toString(), etSetPassword.getText().toString(), etCaptcha.getText().toString(),
                "android", loginTypeNum, etInviteCode.getText().toString(), accessToken, openId, loginType, channel, 4006)
                .enqueue(new HttpCallback<BaseResponse<RegisterBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<RegisterBean>> call, BaseResponse<RegisterBean> response) {
                        // The new token is written into the stored refresh data and saved back
                        // before the profile request is made.
                        String token = response.getData().getToken();
                        RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        refreshTokenData.setToken(token);
                        TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                        fetchPersonalAndFinish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure this undoes what the submit click set up: the button comes
                        // back and the loading window closes.
                        tvRegisterBind.setText("注册并绑定");
                        tvRegisterBind.setClickable(true);
                        hideLoadWindow();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取个人信息并跳转到主界面
     */
    private void fetchPersonalAndFinish() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean data = response.getData();
                // Signed in either way; a reply without the profile only leaves USER_ID and the alias unset.
                if (data != null) {
                    PreferenceUtils.put(getActivity(), "USER_ID", data.getUid());
                    PushAgent.getInstance(getActivity()).addAlias(data.getUid(), "cjkt_id", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            Log.i("TAG", "addAlias是否成功" + isSuccess);
                        }
                    });
                }
                // Runs whether or not the profile came back, so on this path the button and
                // loading window are restored before MainActivity opens.
                tvRegisterBind.setText("注册并绑定");
                tvRegisterBind.setClickable(true);
                hideLoadWindow();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed profile request keeps the token that registerAndBind stored, and
                // MainActivity is not opened.
                tvRegisterBind.setText("注册并绑定");
                tvRegisterBind.setClickable(true);
                hideLoadWindow();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
