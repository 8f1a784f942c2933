/*
 * A dialog that collects a login name and a verification code. Get-code sends the trimmed name to
 * the server and toasts the outcome. Confirm checks that both fields are filled and then gives
 * them to the listener; it does not close the dialog itself.
 */
package com.quaritia.android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.quaritia.android.R;
import com.quaritia.android.business.account.GetCodeByLoginMobileRequest;
import com.quaritia.android.business.account.GetCodeByLoginMobileResponse;
import com.quaritia.android.user.api.UserApi;

import rx.functions.Action1;

/**
 * Asks for the login name and the verification code sent to its mobile, to find the password.
 */
public class InputDialog extends DialogFragment {

	/**
	 * Receives the login name and the code the user entered.
	 */
	public interface OnInputListener {
		void onInput(String loginToken, String code);
	}

	/**
	 * Prefills the name field; it is read only when the view is built.
	 */
	private String defaultText = "";
	private OnInputListener listener;
	private EditText nameEdit;
	private EditText codeEdit;

	public void setDefaultText(String text) {
		defaultText = text;
	}

	public void setOnInputListener(OnInputListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.input_dialog_layout, container, false);
		nameEdit = (EditText) view.findViewById(R.id.input_login_name);
		codeEdit = (EditText) view.findViewById(R.id.input_code);
		nameEdit.setText(defaultText);
		view.findViewById(R.id.get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
		view.findViewById(R.id.input_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				// The name is checked before the code, so only one field shows an error at a time.
				if (name.length() == 0) {
					nameEdit.setError(getString(R.string.name));
				} else if (code.length() == 0) {
					codeEdit.setError(getString(R.string.input_code_hint));
				} else if (listener != null) {
					listener.onInput(name, code);
				}
			}
		});
		return view;
	}

	private void sendCode() {
		String name = nameEdit.getText().toString().trim();
		// An empty name sends no request and marks the field instead.
		if (name.length() == 0) {
			nameEdit.setError(getString(R.string.name));
			return;
		}
		GetCodeByLoginMobileRequest request = new GetCodeByLoginMobileRequest();
		request.loginToken = name;
		UserApi.send(request).subscribe(new Action1<GetCodeByLoginMobileResponse>() {
			@Override
			public void call(GetCodeByLoginMobileResponse response) {
				toast(getString(R.string.code_sent));
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Shows the throwable's own message, whatever kind of failure it is.
				toast(throwable.getMessage());
			}
		});
	}

	private void toast(String text) {
		// The reply may arrive after the dialog has left its activity; the toast is then skipped.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
