/*
 * Hosts the fragment in fl_container of its own layout, and passes the launching intent's extras
 * straight through as the fragment's arguments.
 */
package com.valrira.hhfirstmath.activity;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.baseclass.BaseActivity;
import com.valrira.hhfirstmath.fragment.NoAccountBindFragment;

/**
 * Hosts NoAccountBindFragment; the third-party sign-in's extras openid, access_token and type
 * become its arguments.
 */
public class NoAccountBindActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_account_bind;
    }

    @Override
    public void initView() {
        NoAccountBindFragment fragment = new NoAccountBindFragment();
        // The whole extras Bundle is passed, so the fragment reads the same keys the launcher set.
        // With no extras, the arguments are null.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
