package com.quaritia.android.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;

/**
 * Short messages and confirm dialogs.
 */
public class DialogHelper {

	/**
	 * What a confirm dialog does when its OK button is pressed.
	 */
	public abstract static class DialogCallback {
		public void onConfirm(MaterialDialog dialog) {
		}
	}

	/**
	 * What a list dialog does when an item is picked.
	 */
	public interface OnCostCenterSelectedListener {
		void onSelected(int which, String text);
	}

	public static void showSnackbar(View view, String text) {
		Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showSnackbar(View view, int textRes) {
		showSnackbar(view, view.getContext().getString(textRes));
	}

	/**
	 * Opens the soft keyboard for the view.
	 */
	public static void showKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Closes the soft keyboard of the view's window.
	 */
	public static void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showMessage(View view, String text) {
		Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
	}

	/**
	 * A dialog with the message and an OK button that calls back; show() it to open it.
	 */
	public static MaterialDialog showDialog(Context context, String message, final DialogCallback callback) {
		return new MaterialDialog.Builder(context)
				.content(message)
				.positiveText(R.string.ok)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						callback.onConfirm(dialog);
					}
				})
				.build();
	}

	public static MaterialDialog showDialog(Context context, String message) {
		return new MaterialDialog.Builder(context)
				.content(message)
				.positiveText(R.string.ok)
				.build();
	}

	/**
	 * A dialog with the title and a list of the items; picking one closes it and tells the
	 * listener. show() it to open it.
	 */
	public static MaterialDialog createListDialog(Context context, int titleRes, String[] items,
			final OnCostCenterSelectedListener listener) {
		return new MaterialDialog.Builder(context)
				.title(titleRes)
				.items(items)
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
						listener.onSelected(which, text.toString());
					}
				})
				.build();
	}
}
