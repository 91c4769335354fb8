package com.valrira.hhfirstmath.bean;

/**
 * A recharge order made by the server.
 */
public class RechargeOrderData {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
