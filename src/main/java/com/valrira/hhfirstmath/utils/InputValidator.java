/*
 * Checks form fields. Each method returns true when the input passes; otherwise it shows a short
 * toast with the first reason the input fails and returns false.
 */
package com.valrira.hhfirstmath.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Form checks; each refusal shows its reason as a toast.
 */
public class InputValidator {
    private static final InputValidator instance = new InputValidator();

    public static InputValidator getInstance() {
        return instance;
    }

    public boolean checkPhone(String phone, Context context) {
        // TextUtils.isEmpty treats null and "" alike, and the empty check comes first, so an empty
        // field gets the prompt rather than the format message.
        if (TextUtils.isEmpty(phone)) {
            return refuse(context, "请输入手机号");
        }
        // matches() must cover the whole string, so this accepts exactly 11 digits starting with
        // 1.
        if (!phone.matches("1\\d{10}")) {
            return refuse(context, "手机号格式不正确");
        }
        return true;
    }

    public boolean checkCaptcha(String captcha, Context context) {
        if (TextUtils.isEmpty(captcha)) {
            return refuse(context, "请输入验证码");
        }
        // 4, 5 or 6 digits pass; "123" and "1234567" fail.
        if (!captcha.matches("\\d{4,6}")) {
            return refuse(context, "验证码格式不正确");
        }
        return true;
    }

    public boolean isPasswordValid(String password, Context context) {
        if (TextUtils.isEmpty(password)) {
            return refuse(context, "请输入密码");
        }
        // The bounds are inclusive: 6 and 20 characters pass, while 5 and 21 fail.
        if (password.length() < 6 || password.length() > 20) {
            return refuse(context, "密码长度为6-20位");
        }
        return true;
    }

    public boolean isPasswordMatch(String password, String confirm, Context context) {
        // An exact, case-sensitive comparison.
        if (!password.equals(confirm)) {
            return refuse(context, "两次输入的密码不一致");
        }
        return true;
    }

    private boolean refuse(Context context, String reason) {
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
        // Returning false lets each check write return refuse(...) in one step.
        return false;
    }
}
