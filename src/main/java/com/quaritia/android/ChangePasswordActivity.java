/*
 * Lets the user either change a known password or set a new one with a reset token, depending on
 * whether the launching intent carries a "GUID" extra. onCreate copies that extra into guid and
 * hides the old-password field when it is present. A tap on the confirm button runs validateInput
 * and, if it passes, sends either a change request or a reset request through UserApi. Each
 * request shows a ProgressDialogFragment while it runs, and on failure reports the server's
 * message or a fallback string. The change path finishes whenever its dialog is dismissed, while
 * the reset path finishes only after success.
 */
package com.quaritia.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.quaritia.android.business.account.ChangePasswordRequest;
import com.quaritia.android.business.account.ChangePasswordResponse;
import com.quaritia.android.business.account.ResertPasswordRequest;
import com.quaritia.android.business.account.ResertPasswordResponse;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;

import rx.functions.Action1;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newPasswordAgainEdit;

    /**
     * An empty string means change mode. It is never null, so the "".equals checks need no null
     * test.
     */
    private String guid = "";

    private View confirmButton;

    @Override
    public void onClick(View v) {
        // Nothing is sent unless every field passes, and validateInput has already marked the
        // failing field.
        if (validateInput()) {
            // 没有 GUID 时修改密码，有 GUID 时重置密码
            if ("".equals(guid)) {
                changePassword();
            } else {
                resetPassword();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        initToolbar();
        getSupportActionBar().setTitle(R.string.change_passwd_label);

        // A missing extra leaves guid as "", which selects the change-password path.
        if (getIntent().getStringExtra("GUID") != null) {
            guid = getIntent().getStringExtra("GUID");
        }

        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        newPasswordAgainEdit = (EditText) findViewById(R.id.new_password_again);

        confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        // In reset mode the old password is not asked for, which matches validateInput skipping
        // that field when guid is set.
        if (!"".equals(guid)) {
            oldPasswordEdit.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's home arrow acts as back, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;


    }

    /**
     * Checks run in order and stop at the first failure, which gets an error message and focus, so
     * only one field shows an error per attempt. Values are compared after trimming: "abc12 " and
     * "abc12" match, and "abc12" (5 characters) then fails the minimum length of 6. The method
     * returns true only when the final else is reached.
     */
    private boolean validateInput() {
        boolean valid = false;
        if ("".equals(guid) && StringUtils.isEmpty(oldPasswordEdit.getText().toString().trim())) {
            oldPasswordEdit.setError(getString(R.string.input_old_password));
            oldPasswordEdit.requestFocus();

        } else if (StringUtils.isEmpty(newPasswordEdit.getText().toString().trim())) {
            newPasswordEdit.setError(getString(R.string.input_new_password0));
            newPasswordEdit.requestFocus();

        } else if (StringUtils.isEmpty(newPasswordAgainEdit.getText().toString().trim())) {
            newPasswordAgainEdit.setError(getString(R.string.input_new_password1));
            newPasswordAgainEdit.requestFocus();

        } else if (!newPasswordEdit.getText().toString().trim().equals(newPasswordAgainEdit.getText().toString().trim())) {
            newPasswordEdit.setError(getString(R.string.new_pw_error));
            newPasswordEdit.requestFocus();
        } else if (newPasswordEdit.getText().toString().trim().length() < 6) {
            newPasswordEdit.setError(getString(R.string.input_right_new_pay_pwd));
            newPasswordEdit.requestFocus();
        } else {
            valid = true;
        }
        return valid;


    }


    /**
     * The dismiss listener is set before show, so any dismissal of this dialog, after success or
     * after an error, ends the activity.
     */
    private void changePassword() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.change_password));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ChangePasswordActivity.this.finish();
            }
        });
        dialog.show(getFragmentManager(), "");

        ChangePasswordRequest request = new ChangePasswordRequest();
        // The login token comes from the "uId" extra, and both passwords are sent as typed,
        // without the trim used during validation.
        request.loginToken = getIntent().getStringExtra("uId");
        request.oldPassword = oldPasswordEdit.getText().toString();
        request.password = newPasswordEdit.getText().toString();
        UserApi.changePassword(request).subscribe(new Action1<ChangePasswordResponse>() {
            @Override
            public void call(ChangePasswordResponse response) {
                dialog.showSuccess(getString(R.string.change_password_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Only a RequestErrorThrowable is turned into a message on the dialog, and an
                // empty server message falls back to the generic failure string.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = errorThrowable.getMessage();

                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.change_password_failed);
                    }

                    dialog.showError(errorMsg);

                }

            }
        });
    }

    /**
     * Unlike changePassword, this dialog has no dismiss listener. The success callback closes the
     * dialog and finishes, and a failure closes the dialog but keeps the activity open for another
     * try.
     */
    private void resetPassword() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.change_password));
        dialog.show(getFragmentManager(), "");

        final ResertPasswordRequest request = new ResertPasswordRequest();
        // The token is read again from the intent rather than taken from guid, and only the new
        // password is sent with it.
        request.GUID = getIntent().getStringExtra("GUID");
        request.TheNewPassword = newPasswordEdit.getText().toString();
        UserApi.resetPassword(request).subscribe(new Action1<ResertPasswordResponse>() {
            @Override
            public void call(ResertPasswordResponse response) {
                // dismissAllowingStateLoss lets the dialog close even when the response arrives
                // after the activity has saved its state.
                dialog.dismissAllowingStateLoss();

                // The message is attached to the content view just before finish is called.
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.change_password_success));
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = errorThrowable.getMessage();

                    dialog.dismissAllowingStateLoss();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.change_password_failed);
                    }
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);

                }

            }
        });
    }
}
