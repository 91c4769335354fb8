/*
 * Adds no behaviour to AppCompatTextView; its text and styling come only from the XML attributes
 * given to the constructor.
 */
package com.valrira.hhfirstmath.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One entry of the drawer menu.
 */
public class PersonalItemView extends AppCompatTextView {

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
