// Stand-in for the Umeng push SDK: sets aliases locally only, nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();
    private static final List<String> ALIASES = Collections.synchronizedList(new ArrayList<>());

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        Log.d("PushAgent", "alias " + type + "=" + alias);
        ALIASES.add(alias);
        if (callback != null) {
            callback.onMessage(true, "alias set locally");
        }
    }

    /** For tests: the aliases added, oldest first (clear() it to reset). */
    public static List<String> aliases() {
        return ALIASES;
    }
}
