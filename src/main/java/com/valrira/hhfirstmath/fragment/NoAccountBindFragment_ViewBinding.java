/*
 * Connects NoAccountBindFragment to its layout. The constructor looks up each of the eleven views
 * by id and stores it in the field of the same name, and unbind clears the target and all those
 * fields.
 */
package com.valrira.hhfirstmath.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.hhfirstmath.R;

public class NoAccountBindFragment_ViewBinding implements Unbinder {
    private NoAccountBindFragment target;

    public NoAccountBindFragment_ViewBinding(NoAccountBindFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted field name goes into that message.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
        target.tvSendCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
        target.etSetPassword = Utils.findRequiredViewAsType(source, R.id.et_set_password, "field 'etSetPassword'", EditText.class);
        target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
        // iconCheck is found without a type check because its field is a plain View.
        target.iconCheck = Utils.findRequiredView(source, R.id.icon_check, "field 'iconCheck'");
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        target.tvCjktagreement = Utils.findRequiredViewAsType(source, R.id.tv_cjktagreement, "field 'tvCjktagreement'", TextView.class);
        target.tvRegisterBind = Utils.findRequiredViewAsType(source, R.id.tv_register_bind, "field 'tvRegisterBind'", TextView.class);
        target.tvAgreeTwo = Utils.findRequiredViewAsType(source, R.id.tv_agree_two, "field 'tvAgreeTwo'", TextView.class);
        target.tvPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.tv_private_policy, "field 'tvPrivatePolicy'", TextView.class);

    }

    @Override
    public void unbind() {
        NoAccountBindFragment target = this.target;
        // Clearing target first makes any later unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCaptcha = null;
        // Once tvSendCaptcha is null, the countdown handler stops updating the button and stops
        // scheduling further ticks.
        target.tvSendCaptcha = null;
        target.etSetPassword = null;
        target.etInviteCode = null;
        target.iconCheck = null;
        target.tvAgree = null;
        target.tvCjktagreement = null;
        target.tvRegisterBind = null;
        target.tvAgreeTwo = null;
        target.tvPrivatePolicy = null;

    }
}
