package com.valrira.hhfirstmath.activity;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.baseclass.BaseActivity;

/**
 * A plain screen: its title (the manifest label) in the action bar.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_plain;
    }
}
