// Stand-in for the Alipay SDK: never pays; answers "cancelled by user" unless a test set the
// next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The unpaid answer: status 6001, memo "user cancelled". */
    public static final String UNPAID = "resultStatus={6001};result={};memo={用户取消}";

    private static String nextResult;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Blocking call, run on a worker thread by the caller. */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }

    /** For tests only: the answer of the next pay call (used once). */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** For tests: the order string of the last pay call. */
    public static synchronized String lastOrderInfo() {
        return lastOrderInfo;
    }
}
