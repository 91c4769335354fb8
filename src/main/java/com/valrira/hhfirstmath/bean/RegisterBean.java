package com.valrira.hhfirstmath.bean;

/**
 * A registration: the new user's token.
 */
public class RegisterBean {
    private String token;

    public String getToken() {
        return token;
    }
}
