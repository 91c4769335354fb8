// Stand-in for the CanRefresh library: the plain refresh header view.
package com.canyinghao.canrefresh.cjktloading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CjktRefreshView extends FrameLayout {

    public CjktRefreshView(Context context) {
        super(context);
    }

    public CjktRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
