/*
 * Declares the app server's endpoints for Retrofit, which RetrofitClient turns into an
 * implementation. Each method returns a Call that callers run with enqueue, usually with an
 * HttpCallback. Paths are relative to the base URL; @Field values go in a form-encoded POST body
 * and @Query values in the GET URL. Gson parses each reply's data into the type given to
 * BaseResponse.
 */
package com.valrira.hhfirstmath.net;

import com.valrira.hhfirstmath.baseclass.BaseResponse;
import com.valrira.hhfirstmath.bean.AliPayBean;
import com.valrira.hhfirstmath.bean.ExchangeAllCourseBean;
import com.valrira.hhfirstmath.bean.HomeDataBean;
import com.valrira.hhfirstmath.bean.LastVideoSeeData;
import com.valrira.hhfirstmath.bean.PackageListBean;
import com.valrira.hhfirstmath.bean.PersonalBean;
import com.valrira.hhfirstmath.bean.RechargeOrderData;
import com.valrira.hhfirstmath.bean.RegisterBean;
import com.valrira.hhfirstmath.bean.SubjectData;
import com.valrira.hhfirstmath.bean.WXPayBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls. Every reply is {"code":0,"msg":"","data":...}; the signed-in user's
 * token goes in the "token" header (RetrofitClient adds it).
 */
public interface APIService {

    /**
     * Form POST of device details; each parameter goes as the form field named in its annotation.
     */
    @FormUrlEncoded
    @POST("device/report")
    Call<BaseResponse> commitDeviceInfo(@Field("os") String os, @Field("device_id") String deviceId,
                                        @Field("model") String model, @Field("channel") String channel,
                                        @Field("version_name") String versionName, @Field("package_name") String packageName,
                                        @Field("extra") String extra, @Field("time") String time);

    /**
     * Posts coupon_id, and the reply's data parses as ExchangeAllCourseBean.
     */
    @FormUrlEncoded
    @POST("coupon/exchange_all")
    Call<BaseResponse<ExchangeAllCourseBean>> exchangeAllCouese(@Field("coupon_id") String couponId);

    /**
     * GET with the app version as a query value.
     */
    @GET("home")
    Call<BaseResponse<HomeDataBean>> getHostDataInfo(@Query("version") int version);

    /**
     * Takes no parameters, so the token header is the only thing that tells the server which user
     * is asking.
     */
    @GET("member/personal")
    Call<BaseResponse<PersonalBean>> getPersonal();

    /**
     * The reply's have field says whether a last video exists.
     */
    @GET("video/last")
    Call<BaseResponse<LastVideoSeeData>> getLastVideoSee();

    /**
     * The data is a JSON array, parsed into a list of PackageListBean.
     */
    @GET("package/list")
    Call<BaseResponse<List<PackageListBean>>> getPackageListData(@Query("version") int version);

    /**
     * Sends the old password, the new one and the confirmation as three form fields.
     */
    @FormUrlEncoded
    @POST("member/password")
    Call<BaseResponse> postResetPasword(@Field("old_pwd") String oldPassword, @Field("new_pwd") String newPassword,
                                        @Field("confirm_pwd") String confirmPassword);

    /**
     * The reply's data carries the new order's orderid.
     */
    @FormUrlEncoded
    @POST("recharge/order")
    Call<BaseResponse<RechargeOrderData>> postRechargeOrder(@Field("money") int money, @Field("pay_type") String payType,
                                                            @Field("coupon_id") String couponId, @Field("amount") int amount);

    /**
     * Takes the same five query values as getWeChatPayInfo; only the path and the reply type
     * differ.
     */
    @GET("pay/alipay")
    Call<BaseResponse<AliPayBean>> getPayInfo(@Query("order_id") String orderId, @Query("type") String type,
                                              @Query("pay_way") String payWay, @Query("platform") String platform,
                                              @Query("version") int version);

    @GET("pay/wechat")
    Call<BaseResponse<WXPayBean>> getWeChatPayInfo(@Query("order_id") String orderId, @Query("type") String type,
                                                   @Query("pay_way") String payWay, @Query("platform") String platform,
                                                   @Query("version") int version);

    /**
     * Posts only the phone number.
     */
    @FormUrlEncoded
    @POST("sms/code")
    Call<BaseResponse> postSMSCode(@Field("phone") String phone);

    /**
     * The reply's data carries the registration's token.
     */
    @FormUrlEncoded
    @POST("member/register")
    Call<BaseResponse<RegisterBean>> postReg(@Field("phone") String phone, @Field("password") String password,
                                             @Field("code") String code, @Field("os") String os,
                                             @Field("login_type") String loginType, @Field("invite_code") String inviteCode,
                                             @Field("access_token") String accessToken, @Field("openid") String openId,
                                             @Field("type") String type, @Field("channel") String channel,
                                             @Field("version") int version);

    /**
     * CoursePagerItemFragment sends its module id here, -1 for all modules, and lists the titles
     * of the chapters that come back.
     */
    @GET("member/courses")
    Call<BaseResponse<List<SubjectData.ModulesBean.ChaptersBean>>> getMyCourse(@Query("module_id") int moduleId);
}
