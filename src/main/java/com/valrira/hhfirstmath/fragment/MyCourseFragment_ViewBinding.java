/*
 * Connects MyCourseFragment to its layout. The constructor finds each bound view by id, checks its
 * type and stores it in the matching field, and unbind sets those fields back to null.
 */
package com.valrira.hhfirstmath.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.view.IconTextView;
import com.valrira.hhfirstmath.view.TabLayout.TabLayout;

public class MyCourseFragment_ViewBinding implements Unbinder {
    private MyCourseFragment target;

    public MyCourseFragment_ViewBinding(MyCourseFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type; the quoted field
        // name goes into that error.
        target.tvToDownload = Utils.findRequiredViewAsType(source, R.id.itv_to_download, "field 'tvToDownload'", IconTextView.class);
        target.tlCourse = Utils.findRequiredViewAsType(source, R.id.tl_course, "field 'tlCourse'", TabLayout.class);
        target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vpCourse'", ViewPager.class);
        target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);

    }

    @Override
    public void unbind() {
        MyCourseFragment target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToDownload = null;
        target.tlCourse = null;
        target.vpCourse = null;
        target.layoutBlank = null;
        target.tvRefresh = null;

    }
}
