/*
 * Connects PackageListActivity's two view fields to views found by id in a given root view, and
 * clears them again on unbind. Because unbind nulls target first, a second call throws
 * IllegalStateException.
 */
package com.valrira.hhfirstmath.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.view.TopBar;

public class PackageListActivity_ViewBinding implements Unbinder {
  private PackageListActivity target;

  public PackageListActivity_ViewBinding(PackageListActivity target, View source) {
    this.target = target;

    // The quoted field name is what ButterKnife reports if the id is missing or the view has the
    // wrong type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.rvPackageList = Utils.findRequiredViewAsType(source, R.id.rv_package_list, "field 'rvPackageList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PackageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvPackageList = null;
  }
}
