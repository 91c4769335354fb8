/*
 * Collects a dialog's parts on a wrapped AlertDialog.Builder, together with three extras the
 * builder cannot hold: a width ratio, a transparent-window flag and a positive-button listener.
 * build() must come before show(), because show() uses the dialog that build() creates. show()
 * first shows the dialog and then applies the extras to that dialog's button and window.
 */
package com.valrira.hhfirstmath.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.valrira.hhfirstmath.utils.ScreenUtils;

/**
 * Builds the app's dialogs: a title and message with buttons, or a custom view; build() makes the
 * dialog and show() shows it and returns it.
 */
public class MyDailogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private float widthRatio;
    private boolean transparent;
    private AlertDialog dialog;
    private OnPositiveListener positiveListener;

    public interface OnPositiveListener {
        void onClick(AlertDialog dialog);
    }

    public MyDailogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public MyDailogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MyDailogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MyDailogBuilder addCancelButton() {
        builder.setNegativeButton("取消", (d, which) -> d.dismiss());
        return this;
    }

    /**
     * The listener decides whether the dialog closes.
     */
    public MyDailogBuilder setPositiveButton(String text, OnPositiveListener listener) {
        // A null click listener still makes the button appear. show() later sets the real listener
        // on the button itself. That replaces AlertDialog's default click handling, which
        // dismisses the dialog, so the dialog stays open unless the listener closes it.
        builder.setPositiveButton(text, null);
        this.positiveListener = listener;
        return this;
    }

    /**
     * transparent: the view draws its own background.
     */
    public MyDailogBuilder setCustomView(View view, boolean transparent) {
        builder.setView(view);
        // Only read in show(), where a true value clears the window background.
        this.transparent = transparent;
        return this;
    }

    public MyDailogBuilder setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public MyDailogBuilder build() {
        dialog = builder.create();
        return this;
    }

    public AlertDialog show() {
        dialog.show();
        if (positiveListener != null) {
            // The listener receives the dialog so that it can decide whether to dismiss it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> positiveListener.onClick(dialog));
        }
        if (transparent) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A ratio of 0, the default, or any negative value keeps the dialog's own width. For
        // example, 0.8 on a 1080-pixel-wide screen gives (int) (1080 * 0.8) = 864 pixels.
        if (widthRatio > 0) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (ScreenUtils.getScreenWidth(context) * widthRatio);
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }
}
