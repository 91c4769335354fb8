// Stand-in for the WeChat SDK: an API object that checks the installed WeChat package and records
// requests; no payment ever happens.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    /** For tests: the last request given to sendReq, or null. */
    public static synchronized BaseReq lastReq() {
        return lastReq;
    }

    /** For tests: forgets the last request. */
    public static synchronized void clearLastReq() {
        lastReq = null;
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private boolean registered;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = appId != null && !appId.isEmpty();
            return registered && isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechatInfo() != null;
        }

        // Supported if WeChat (com.tencent.mm) is installed with versionCode >= 0x21020001.
        @Override
        public boolean isWXAppSupportAPI() {
            PackageInfo info = wechatInfo();
            return info != null && info.versionCode >= 0x21020001;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXAPIFactory.class) {
                lastReq = req;
            }
            return registered && isWXAppInstalled();
        }

        private PackageInfo wechatInfo() {
            try {
                return context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
