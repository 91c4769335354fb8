/*
 * Lets the user change their password. A click on the confirm button checks all three fields
 * through InputValidator, and only if every check passes are the old, new and confirmation values
 * sent to the server. While the request is pending, the button shows a progress label and cannot
 * be clicked. Both callbacks restore the button, and success also closes the screen. onResume and
 * onPause bracket the page for Umeng analytics.
 */
package com.valrira.hhfirstmath.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.baseclass.BaseActivity;
import com.valrira.hhfirstmath.baseclass.BaseResponse;
import com.valrira.hhfirstmath.callback.HttpCallback;
import com.valrira.hhfirstmath.utils.InputValidator;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class PassWordSetting extends BaseActivity {

    @BindView(R.id.edit_oldpassword)
    EditText editOldpassword;
    @BindView(R.id.edit_newpassword)
    EditText editNewpassword;
    @BindView(R.id.edit_surepassword)
    EditText editSurepassword;
    @BindView(R.id.btn_sure)
    Button btnSure;


    @Override
    public int getLayoutId() {
        return R.layout.activity_passwordsetting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputValidator validator = InputValidator.getInstance();
                // The && chain skips later checks once one fails, so the new and confirmation
                // values are compared only after all three fields pass on their own.
                if(validator.isPasswordValid(editOldpassword.getText().toString(), PassWordSetting.this)
                        &&validator.isPasswordValid(editNewpassword.getText().toString(), PassWordSetting.this)
                        &&validator.isPasswordValid(editSurepassword.getText().toString(), PassWordSetting.this)
                        &&validator.isPasswordMatch(editNewpassword.getText().toString(),editSurepassword.getText().toString(), PassWordSetting.this)) {
                    // The request is enqueued before the button is disabled; its callback runs
                    // later and re-enables the button, so these two lines cannot undo the
                    // callback's reset.
                    requestPasswordReset();
                    btnSure.setText("正在修改…");
                    btnSure.setClickable(false);
                }
            }
        });
    }

    private void requestPasswordReset() {
        mApiService.postResetPasword(editOldpassword.getText().toString(),
                editNewpassword.getText().toString(),
                editSurepassword.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                btnSure.setClickable(true);
                btnSure.setText(R.string.sure_reset);
                Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
                // Success closes the activity; on error the user stays on the screen with the
                // button restored so they can retry.
                finish();
            }
            @Override
            public void onError(int code, String msg) {
                btnSure.setClickable(true);
                btnSure.setText(R.string.sure_reset);
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
    //统计页面打开时间
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("密码修改页面");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("密码修改页面");
        super.onPause();
    }
}
