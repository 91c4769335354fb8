/*
 * Wires PayActivity's ten view fields to views looked up by id in the given root, and clears them
 * on unbind. Nine are fetched with a type check; line is fetched as a plain View, so any view with
 * that id is accepted. Because unbind nulls target before the fields, a second call throws
 * IllegalStateException.
 */
package com.valrira.hhfirstmath.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.view.IconTextView;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup uses the id from the field's @BindView, and the quoted field name is reported
    // when a view is missing.
    target.tvPaymoney = Utils.findRequiredViewAsType(source, R.id.tv_paymoney, "field 'tvPaymoney'", TextView.class);
    target.iconAlipay = Utils.findRequiredViewAsType(source, R.id.icon_alipay, "field 'iconAlipay'", IconTextView.class);
    target.iconAlipayCheck = Utils.findRequiredViewAsType(source, R.id.icon_alipay_check, "field 'iconAlipayCheck'", IconTextView.class);
    target.layoutAlipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layoutAlipay'", RelativeLayout.class);
    target.iconWechatpay = Utils.findRequiredViewAsType(source, R.id.icon_wechatpay, "field 'iconWechatpay'", IconTextView.class);
    target.iconWechatpayCheck = Utils.findRequiredViewAsType(source, R.id.icon_wechatpay_check, "field 'iconWechatpayCheck'", IconTextView.class);
    target.layoutWechatpay = Utils.findRequiredViewAsType(source, R.id.layout_wechatpay, "field 'layoutWechatpay'", RelativeLayout.class);
    target.tvSurepay = Utils.findRequiredViewAsType(source, R.id.tv_surepay, "field 'tvSurepay'", TextView.class);
    target.activityPay = Utils.findRequiredViewAsType(source, R.id.activity_pay, "field 'activityPay'", FrameLayout.class);
    // No type check is needed here because the field is declared as View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first sends any later unbind to the guard above instead of nulling the
    // fields again.
    this.target = null;

    target.tvPaymoney = null;
    target.iconAlipay = null;
    target.iconAlipayCheck = null;
    target.layoutAlipay = null;
    target.iconWechatpay = null;
    target.iconWechatpayCheck = null;
    target.layoutWechatpay = null;
    target.tvSurepay = null;
    target.activityPay = null;
    target.line = null;
  }
}
