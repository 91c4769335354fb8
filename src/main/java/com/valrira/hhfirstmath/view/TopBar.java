/*
 * Adds no behaviour to AppCompatTextView; the bar's title and look come only from its XML
 * attributes.
 */
package com.valrira.hhfirstmath.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A screen's title bar.
 */
public class TopBar extends AppCompatTextView {

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
