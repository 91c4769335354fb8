/*
 * Holds one context and builds and shows the app's fixed dialogs on it through MyDailogBuilder.
 */
package com.valrira.hhfirstmath.utils.dialog;

import android.content.Context;

/**
 * The app's ready-made dialogs.
 */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showTaskSuccessDialog(int count, int credits) {
        // The listener has to dismiss by itself: MyDailogBuilder's positive button does not close
        // the dialog on its own.
        new MyDailogBuilder(context).setTitle("任务完成")
                .setMessage("今天已完成" + count + "个任务，获得" + credits + "积分")
                .setPositiveButton("知道了", dialog -> dialog.dismiss())
                .build().show();
    }
}
