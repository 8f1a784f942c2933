/*
 * Drives the sign-in screen. It checks that both fields are filled, calls UserApi.login, and on a
 * token stores it in the application, records the login, clears DataCache and loads user info. One
 * ProgressDialogFragment is shared by the login and user-info calls, and dismissing it opens
 * IndexActivity, so that dialog's dismiss listener decides when the user leaves. Error code 7 from
 * login detaches that listener and opens ChangePasswordActivity instead. A forgot-password dialog
 * feeds requestPasswordReset, which opens ChangePasswordActivity with a GUID extra. Two back
 * presses within two seconds exit.
 */
package com.quaritia.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.business.account.ToFindPasswordRequest;
import com.quaritia.android.business.account.ToFindPasswordResponse;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.fragment.InputDialog;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements TextWatcher {
	@Bind(R.id.edit_user_name)
	AppCompatEditText mEditUser;
	@Bind(R.id.edit_passwd)
	AppCompatEditText mEditPassword;
	@Bind(R.id.name_input_layout)
	TextInputLayout mNameInputLayout;
	@Bind(R.id.password_input_layout)
	TextInputLayout mPasswordInputLayout;
	@Bind(R.id.contain_layout)
	View containLayout;
	@Bind(R.id.application)
	TextView application;
	private long loginStart = 0;
	private long loadStart = 0;
	private int retryCount = 0;
	private long startTime;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * One listener serves both fields, so focus decides which field's error is cleared. Only
	 * non-empty text clears an error, so deleting down to empty leaves any error as it was.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			if (mEditUser.hasFocus()) {
				mNameInputLayout.setError(null);
			}else{
				mPasswordInputLayout.setError(null);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ButterKnife.bind(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		// Both listeners are attached before the saved name is filled in, and the field is
		// prefilled with the name stored by the last successful login.
		mEditUser.addTextChangedListener(this);
		mEditPassword.addTextChangedListener(this);
		mEditUser.setText(AppConfig.getLoginName(getApplicationContext()));
	}

	/**
	 * 呼叫客服
	 */
	@OnClick(R.id.call_tel)
	public void callService() {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri
				.parse(""));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 登录
	 */
	@OnClick(R.id.btn_login)
	public void doLogin() {
		// The name is checked first. When it is empty the password error is cleared so only one
		// field shows an error at a time, and the password is checked only once a name is present.
		if (mEditUser.getText().length() == 0) {
			mNameInputLayout.setError(getString(R.string.name));
			mPasswordInputLayout.setError(null);
		} else if (mEditPassword.getText().length() == 0) {
			mPasswordInputLayout.setError(getString(R.string.password));
		} else {
			final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
			// The dialog is not cancelable, so the user cannot dismiss it and so open
			// IndexActivity before the requests finish.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.login_tip));
			// Any dismissal that keeps this listener opens the home screen and finishes the login
			// screen.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					openIndexAndFinish();
				}
			});
			progressDialog.show(getFragmentManager(), ""); // 加载层
			final String userName = mEditUser.getText().toString();
			String password = mEditPassword.getText().toString();
			//请求登录
			UserApi.login(userName, password)
					.subscribe(new Action1<String>() {
						@Override
						public void call(String token) {
							onSuccess(token);
						}

						public void onSuccess(String token) {
							// 登录成功
							if (token != null) {
								//保存登录的用户名
								AppConfig.saveLoginName(LoginActivity.this.getApplicationContext(), mEditUser.getText().toString());

								// The token is stored before fetchUserInfo issues its request, and
								// DataCache is cleared so cached data from an earlier account is
								// not kept.
								MiutripApplication application = (MiutripApplication) getApplication();
								application.setToken(token);
								// Sets the logged-in flag and saves the account name through
								// AppConfig.
								application.login(userName);
								DataCache.getInstance().clear(getApplicationContext());
								// The same dialog is passed on so the user-info result appears in
								// it, and its dismissal still leads to IndexActivity.
								fetchUserInfo(progressDialog);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							onError(throwable);
						}

						// 登录失败
						public void onError(Throwable e) {
							if (e instanceof RequestErrorThrowable) {
								final RequestErrorThrowable throwable = (RequestErrorThrowable) e;
								int errorCode = throwable.getErrorCode();
								// Error code 7 means the user must change the password. The
								// dismiss listener is removed first, because otherwise dismissing
								// would also open IndexActivity and finish this screen.
								// dismissAllowingStateLoss avoids a state-loss exception if the
								// activity has already saved its state.
								if (errorCode == 7) {
									// 转到修改密码
									progressDialog.setOnDismissListener(null);
									progressDialog.dismissAllowingStateLoss();
									openChangePassword(userName);
								} else {
									// Other request errors stay inside the still-open dialog.
									progressDialog.showError(throwable.getMessage());
								}
							}
						}
					});
		}
	}

	/**
	 * 忘记密码
	 */
	@OnClick(R.id.forget_pwd)
	public void showDialog() {
		String userName = mEditUser.getText().toString().trim();
		final InputDialog dialog = new InputDialog();

		// The dialog gets the trimmed user name when there is one, otherwise an empty string.
		String defaultText = !StringUtils.isNotEmpty(userName) ? "" : userName;
		dialog.setDefaultText(defaultText);
		dialog.setOnInputListener(new InputDialog.OnInputListener() {
			@Override
			public void onInput(String loginToken, final String code) {
				// The input dialog is passed along so it can be closed once the reset succeeds.
				requestPasswordReset(loginToken, code, dialog);
			}
		});
		dialog.show(getFragmentManager(), "");
	}

	@OnClick(R.id.register)
	public void toApplication() {
		startActivity(new Intent(this, BusinessApplicationActivity.class));
	}

	/**
	 * 打开修改密码界面
	 */
	private void openChangePassword(String loginToken) {
		Intent intent = new Intent(getApplicationContext(),
				ChangePasswordActivity.class);
		// The login name, not a token, goes under the "uId" extra.
		intent.putExtra("uId", loginToken);
		startActivity(intent);
	}

	/**
	 * 找回密码
	 */
	private void requestPasswordReset(String loginToken, String code,
			final InputDialog dialog) {
		// Unlike the login dialog, this one stays cancelable and has no dismiss listener.
		final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
		progressDialog.setMessage(getString(R.string.send_submit));
		progressDialog.show(getFragmentManager(), "");
		ToFindPasswordRequest request = new ToFindPasswordRequest();
		request.loginToken = loginToken;
		request.getCode = code;
		UserApi.findPassword(request)
				.subscribe(new Action1<ToFindPasswordResponse>() {
					@Override
					public void call(ToFindPasswordResponse response) {
						onSuccess(response);
					}

					public void onSuccess(ToFindPasswordResponse response) {
						// On success both dialogs close and ChangePasswordActivity receives the
						// response GUID.
						progressDialog.dismiss();
						dialog.dismiss();
						Intent intent = new Intent(getApplicationContext(),
								ChangePasswordActivity.class);
						intent.putExtra("GUID", response.GUID);
						startActivity(intent);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onError(throwable);
					}

					public void onError(Throwable e) {
						if (e instanceof RequestErrorThrowable) {
							final RequestErrorThrowable throwable = (RequestErrorThrowable) e;
							String text = throwable.getMessage();
							// Only the progress dialog closes on error. The input dialog stays
							// open so the user can retry, and a null or empty message shows an
							// empty snackbar.
							progressDialog.dismiss();
							text = StringUtils.isEmpty(text) ? "" : text;
							View view = getWindow().getDecorView()
									.findViewById(android.R.id.content);
							DialogHelper.showSnackbar(view, text);
						}
					}
				});
	}

	/**
	 * 获取用户信息
	 */
	private void fetchUserInfo(final ProgressDialogFragment progressDialog) {
		UserApi.getUserInfo(new UserInfoRequest())
				.subscribe(new Action1<UserInfoResponse>() {
					@Override
					public void call(UserInfoResponse userInfoResponse) {
						onSuccess(userInfoResponse);
					}

					public void onSuccess(UserInfoResponse userInfoResponse) {
						// User info is saved before the success message is shown.
						DataCache.getInstance().saveUserInfo(getApplicationContext(), userInfoResponse);
						progressDialog.showSuccess(getString(R.string.login_tip_success));
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onError(throwable);
					}

					public void onError(Throwable e) {
						if (e instanceof RequestErrorThrowable) {
							// A failure here comes after the token and login state are already
							// saved, so only the message differs.
							progressDialog.showError(getString(R.string.get_user_info_failed));
						}
					}
				});
	}

	private void openIndexAndFinish() {
		Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
		startActivity(intent);
		// Finishing removes the login screen, so back from IndexActivity does not return here.
		finish();
	}

	/**
	 * It starts at 0, so the first back press always shows the tip.
	 */
	long lastBackPressTime = 0;

	/**
	 * 点击两次退出应用
	 */
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the tip and stores 10000. A press at 11500 gives
		// 1500, which is not over 2000, so the app exits. A press at 12500 gives 2500, so the tip
		// shows again.
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			View view = getWindow().getDecorView().findViewById(android.R.id.content);
			DialogHelper.showSnackbar(view, R.string.quit_tip);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			exitApp();
			finish();
		}
	}

}
