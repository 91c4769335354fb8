/*
 * Holds the fields of one Alipay order as sent by the server, exposed only through getters, so
 * nothing in the app changes them.
 */
package com.valrira.hhfirstmath.bean;

/**
 * The Alipay order parameters and their sign, from the server.
 */
public class AliPayBean {
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * The total stays the string that was sent; no number parsing happens here.
     */
    private String total_fee;
    private String notify_url;
    /**
     * Comes from the server together with the other fields; this class only hands it on.
     */
    private String sign;

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign() {
        return sign;
    }
}
