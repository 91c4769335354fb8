// Stand-in for the CanRefresh library: pull to refresh handed on to the support
// SwipeRefreshLayout, whose spinner is the visible refresh header.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;

public class CanRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public CanRefreshLayout(Context context) {
        super(context);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * SwipeRefreshLayout scrolls, measures and lays out only its first child after the spinner.
     * The inflated header is moved behind the content and hidden, so the content is that child
     * and fills the layout, while the header stays in the tree (findViewById still finds it).
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CjktRefreshView) {
                removeViewAt(i);
                child.setVisibility(GONE);
                addView(child);
                break;
            }
        }
    }

    /** Ends the refreshing state. */
    public void refreshComplete() {
        setRefreshing(false);
    }
}
