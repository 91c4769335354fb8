package com.valrira.hhfirstmath.callback;

import com.valrira.hhfirstmath.baseclass.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onSuccess for a reply with code 0; onError with the server's code and message otherwise, and
 * for HTTP and network failures. Both run on the main thread (RetrofitClient's executor).
 */
public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onError(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onError(response.code(), "服务器错误（" + response.code() + "）");
        } else if (body.getCode() != 0) {
            onError(body.getCode(), body.getMsg());
        } else {
            onSuccess(call, body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(-1, "网络连接失败，请稍后重试");
    }
}
