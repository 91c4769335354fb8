/*
 * Runs a recharge payment through Alipay or WeChat. The amount comes from the launching intent.
 * The two option rows set a shared payType and swap the check-mark colours. The confirm button
 * starts a chain: createOrder posts an order, its callback uses the order id to fetch signed
 * payment parameters for the chosen method, and those parameters go to the matching SDK. The
 * Alipay result returns from a worker thread through messageHandler, which shows a toast; for
 * WeChat only the send result is logged here. Umeng page timing brackets onResume and onPause.
 */
package com.valrira.hhfirstmath.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.baseclass.BaseActivity;
import com.valrira.hhfirstmath.baseclass.BaseResponse;
import com.valrira.hhfirstmath.bean.AliPayBean;
import com.valrira.hhfirstmath.bean.RechargeOrderData;
import com.valrira.hhfirstmath.bean.WXPayBean;
import com.valrira.hhfirstmath.callback.HttpCallback;
import com.valrira.hhfirstmath.utils.PayResult;
import com.valrira.hhfirstmath.utils.ToastUtils;
import com.valrira.hhfirstmath.view.IconTextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;

public class PayActivity extends BaseActivity {

    @BindView(R.id.tv_paymoney)
    TextView tvPaymoney;
    @BindView(R.id.icon_alipay)
    IconTextView iconAlipay;
    @BindView(R.id.icon_alipay_check)
    IconTextView iconAlipayCheck;
    @BindView(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @BindView(R.id.icon_wechatpay)
    IconTextView iconWechatpay;
    @BindView(R.id.icon_wechatpay_check)
    IconTextView iconWechatpayCheck;
    @BindView(R.id.layout_wechatpay)
    RelativeLayout layoutWechatpay;
    @BindView(R.id.tv_surepay)
    TextView tvSurepay;
    @BindView(R.id.activity_pay)
    FrameLayout activityPay;
    @BindView(R.id.line)
    View line;

    /**
     * These codes only tell the methods apart inside this class; createOrder maps them to the
     * strings sent to the server.
     */
    private static final int WECHATPAY = 6;
    private static final int ALIPAY = 7;
    /**
     * Being static, the value outlives the activity instance; nothing here resets it, so it starts
     * as ALIPAY only on first use in the process.
     */
    private static int payType = ALIPAY;
    /**
     * Set from the intent extra payMoney in loadData; 0 leaves the amount label showing its layout
     * text.
     */
    private int payMoney = 0;
    private IWXAPI wxApi;

    //支付宝支付工具
    private PayTask payTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
        // The extras must hold an int under payMoney; a missing key unboxes null and throws. For
        // example, 50 shows ¥50.
        payMoney = (int)getIntent().getExtras().get("payMoney");
        if(payMoney!=0) {
            tvPaymoney.setText("¥" + payMoney);
        }
        // createOrder and requestWeChatPay later use this registered instance for isWXAppInstalled
        // and sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initListener() {
        layoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen option's check mark takes the theme colour and the other turns light
                // grey; the WeChat listener below mirrors this.
                iconAlipayCheck.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
                iconWechatpayCheck.setTextColor(Color.rgb(232, 232, 232));
                payType = ALIPAY;
            }
        });
        layoutWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconAlipayCheck.setTextColor(Color.rgb(232, 232, 232));
                iconWechatpayCheck.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
                payType = WECHATPAY;
            }
        });
        tvSurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
    }

    private void createOrder() {
        // Alipay is the fallback, so any payType other than the two codes still posts an alipay
        // order.
        String strpayType = "alipay";
        switch (payType) {
            case ALIPAY:
                strpayType = "alipay";
                break;
            case WECHATPAY:
                strpayType = "wxpay";
                // WeChat availability is checked before any order is posted, so a missing or
                // outdated app stops the flow without creating a server order.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show(mContext, "请先安装微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                if (!wxApi.isWXAppSupportAPI()) {
                    ToastUtils.show(mContext, "请先更新微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                break;
            default:
                break;
        }

        // The callback reads the static payType when the response arrives, not the value it had at
        // click time.
        mApiService.postRechargeOrder(payMoney, strpayType, "", payMoney).enqueue(new HttpCallback<BaseResponse<RechargeOrderData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeOrderData>> call, BaseResponse<RechargeOrderData> response) {
                String orderId = response.getData().getOrderid();
                // Without an order id, neither payment method can be requested, so the flow ends
                // with no message.
                if (orderId == null || orderId.equals("")) {
                    return;
                }
                switch (payType) {
                    case ALIPAY:
                        fetchAliPayInfo(orderId);
                        break;
                    case WECHATPAY:
                        requestWeChatPay(orderId);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchAliPayInfo(String orderId) {//支付宝支付信息回传
        Log.d("orderid", orderId);
        mApiService.getPayInfo(orderId, "charge", "alipay", "app", 4006)
                .enqueue(new HttpCallback<BaseResponse<AliPayBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<AliPayBean>> call, BaseResponse<AliPayBean> response) {
                        AliPayBean aliPayBean = response.getData();
                        // Builds the Alipay order string as key="value" pairs joined by &. The
                        // server's values come first, then fixed service, payment type and charset
                        // entries. For example, partner P and seller_id S begin it as
                        // partner="P"&seller_id="S". The signature is appended later, in
                        // payWithAliPay.
                        String payInfo = "partner=\"" + aliPayBean.getPartner() + "\"";
                        payInfo += "&seller_id=\"" + aliPayBean.getSeller_id() + "\"";
                        payInfo += "&out_trade_no=\"" + aliPayBean.getOut_trade_no() + "\"";
                        payInfo += "&subject=\"" + aliPayBean.getSubject() + "\"";
                        payInfo += "&body=\"" + aliPayBean.getBody() + "\"";
                        payInfo += "&total_fee=\"" + aliPayBean.getTotal_fee() + "\"";
                        payInfo += "&notify_url=\"" + aliPayBean.getNotify_url() + "\"";
                        payInfo += "&service=\"mobile.securitypay.pay\"";
                        payInfo += "&payment_type=\"1\"";
                        payInfo += "&_input_charset=\"utf-8\"";
                        payWithAliPay(payInfo, aliPayBean.getSign());
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    private void requestWeChatPay(String orderId) {
        mApiService.getWeChatPayInfo(orderId, "charge", "wxpay", "APP", 4006)
                .enqueue(new HttpCallback<BaseResponse<WXPayBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<WXPayBean>> call, BaseResponse<WXPayBean> response) {
                        WXPayBean wxPayBean = response.getData();
                        // A null data object sends nothing and shows no message.
                        if (wxPayBean != null) {
                            PayReq payReq = new PayReq();
                            payReq.appId = wxPayBean.getAppid();
                            payReq.partnerId = wxPayBean.getPartnerid();
                            payReq.prepayId = wxPayBean.getPrepayid();
                            payReq.packageValue = wxPayBean.getPackageX();
                            payReq.nonceStr = wxPayBean.getNoncestr();
                            payReq.timeStamp = wxPayBean.getTimestamp();
                            payReq.sign = wxPayBean.getSign();
                            // sendReq returns whether the request was handed to WeChat; that
                            // boolean is only logged.
                            Log.d("wx", "" + wxApi.sendReq(payReq));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void payWithAliPay(String payInfo, String sign) {

        // If encoding fails, the raw sign is kept and sent unencoded.
        String sign_urlencoded = sign;
        try {
            sign_urlencoded = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result reads payInfo&sign="<encoded sign>"&sign_type="RSA", which is the string
        // PayTask.pay receives.
        final String payInfoWithSign = payInfo + "&sign=\""
                + sign_urlencoded + "\"&"
                + getSignType();
        Log.d("payInfo", payInfoWithSign);
        // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread; the
        // result is posted to messageHandler so the toast is shown on the thread that owns the
        // handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Each payment creates a new PayTask and stores it in the field, replacing the
                // previous one.
                payTask = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = payTask.pay(payInfoWithSign, true);

                Log.i("result", result);
                Message msg = new Message();
                // what = 1 is the only code handleMessage acts on.
                msg.what = 1;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };
        Thread alipayThread = new Thread(payRunnable);
        alipayThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * 异步通知处理类
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {//支付宝响应
                    // Any status other than the two codes, including null, reaches the failure
                    // toast with the memo appended.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果确认中
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PayActivity.this, "支付失败" + resultInfo, Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //统计页面打开时间
    @Override
    public void onResume() {
        // Page start is recorded before super.onResume and page end before super.onPause; both
        // calls must use the same page name so the timings pair up.
        MobclickAgent.onPageStart("在线充值页面");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("在线充值页面");
        super.onPause();
    }
}
