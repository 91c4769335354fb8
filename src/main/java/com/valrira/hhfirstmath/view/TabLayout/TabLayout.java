package com.valrira.hhfirstmath.view.TabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The design TabLayout with tabs that can use a custom layout (its TextView android:id/text1
 * gets the title), a minimum tab width and the text's gravity.
 */
public class TabLayout extends android.support.design.widget.TabLayout {
    private int customViewId;
    private int tabMinWidth = -1;
    private int textGravity = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true: the indicator is as wide as the tab's text, not the whole tab.
     */
    public void setIndicatorAutoFitText(boolean autoFit) {
        setTabIndicatorFullWidth(!autoFit);
    }

    public void setNoDivider(boolean noDivider) {
        ((LinearLayout) getChildAt(0)).setShowDividers(noDivider ? LinearLayout.SHOW_DIVIDER_NONE : LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setRequestedTabMinWidth(int width) {
        tabMinWidth = width;
    }

    public void setGravityForText(int gravity) {
        textGravity = gravity;
    }

    public void setMyCustomViewId(int layoutId) {
        customViewId = layoutId;
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        if (customViewId != 0) {
            tab.setCustomView(customViewId);
            TextView text = tab.getCustomView().findViewById(android.R.id.text1);
            if (tabMinWidth >= 0) {
                tab.getCustomView().setMinimumWidth(tabMinWidth);
            }
            if (textGravity != -1 && text != null) {
                text.setGravity(textGravity);
            }
        }
        return tab;
    }
}
