package com.quaritia.android.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.business.account.GetPaymentMethodResponse;
import com.quaritia.android.fragment.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Short messages and confirm dialogs.
 */
public class DialogHelper {

	/**
	 * What a confirm dialog does when its OK button is pressed.
	 */
	public abstract static class DialogCallback {
		/**
		 * Both do nothing by default, so a callback overrides only the one it needs.
		 */
		public void onPositive(MaterialDialog dialog) {
		}

		public void onConfirm(MaterialDialog dialog) {
		}
	}

	/**
	 * What a list dialog does when an item is picked.
	 */
	public interface OnCostCenterSelectedListener {
		void onSelected(int which, String text);
	}

	/**
	 * The OK button of a dialog: tells the callback, under both of its names.
	 */
	private static MaterialDialog.SingleButtonCallback confirmed(final DialogCallback callback) {
		return new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// onPositive runs before onConfirm. A callback that overrides both gets both
				// calls, in this order.
				callback.onPositive(dialog);
				callback.onConfirm(dialog);
			}
		};
	}

	/**
	 * This only builds the toast; the caller shows it.
	 */
	public static Toast createToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Closes the dialog when there is one showing.
	 */
	public static void dismiss(Dialog dialog) {
		// A null dialog, or one already closed, is left as it is.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Shows a short toast on the view's context.
	 */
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
		// SHOW_IMPLICIT marks the request as not made by the user, so the system may leave the
		// keyboard closed.
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * A long toast; showTip is the short one for a view.
	 */
	public static void showMessage(View view, String text) {
		Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
	}

	public static void showMessage(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	public static void showTip(View view, String text) {
		Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides the soft keyboard of the view's window; nothing for no view (a Spinner may report its
	 * selection before it shows the selected row).
	 */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was opened.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * A dialog with the message, OK and cancel; OK calls back. show() it to open it.
	 */
	public static MaterialDialog createConfirmDialog(Activity activity, String message, DialogCallback callback) {
		return new MaterialDialog.Builder(activity)
				.content(message)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onPositive(confirmed(callback))
				.build();
	}

	/**
	 * A dialog with the title, the view, OK and cancel. OK calls back and leaves the dialog open,
	 * for the callback to dismiss it once the view's input is right; cancel closes it.
	 */
	public static MaterialDialog createCustomViewDialog(Activity activity, int titleRes, View view, DialogCallback callback) {
		// With autoDismiss off, neither button closes the dialog by itself. OK leaves closing to
		// the callback.
		return new MaterialDialog.Builder(activity)
				.title(titleRes)
				.customView(view, true)
				.autoDismiss(false)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onPositive(confirmed(callback))
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// This is needed because autoDismiss is off; without it cancel would leave
						// the dialog open.
						dialog.dismiss();
					}
				})
				.build();
	}

	/**
	 * The same dialog as createCustomViewDialog.
	 */
	public static MaterialDialog createDialog(Activity activity, int titleRes, View view, DialogCallback callback) {
		return createCustomViewDialog(activity, titleRes, view, callback);
	}

	public static MaterialDialog createCustomDialog(Activity activity, int titleRes, View view, DialogCallback callback) {
		return createCustomViewDialog(activity, titleRes, view, callback);
	}

	/**
	 * A dialog with the message and an OK button that calls back; show() it to open it.
	 */
	public static MaterialDialog showDialog(Context context, String message, DialogCallback callback) {
		return new MaterialDialog.Builder(context)
				.content(message)
				.positiveText(R.string.ok)
				.onPositive(confirmed(callback))
				.build();
	}

	/**
	 * No callback here, so OK only closes the dialog.
	 */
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
						// which is the index within the items passed in. PayMethodDialog maps it
						// back to the full list of methods.
						listener.onSelected(which, text.toString());
					}
				})
				.build();
	}

	/**
	 * A list of the ways of paying the methods support; picking one tells the listener its
	 * index (0 company pre-deposit account, 1 company credit account, 2 Alipay) and name.
	 */
	public static void showPayMethodDialog(FragmentManager manager, GetPaymentMethodResponse methods,
			OnCostCenterSelectedListener listener) {
		// The dialog reads methods and listener only when it builds its list.
		PayMethodDialog dialog = new PayMethodDialog();
		dialog.methods = methods;
		dialog.listener = listener;
		dialog.show(manager, "PayMethodDialog");
	}

	/**
	 * Shows a progress dialog with the message and returns it, to show the outcome in it.
	 */
	public static ProgressDialogFragment showProgressDialog(Activity activity, String message) {
		ProgressDialogFragment dialog = new ProgressDialogFragment();
		dialog.setMessage(message);
		dialog.show(activity.getFragmentManager(), "ProgressDialog");
		return dialog;
	}

	public static class PayMethodDialog extends DialogFragment {
		GetPaymentMethodResponse methods;
		OnCostCenterSelectedListener listener;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// pay_methods must have no more than three entries, in the order of supported:
			// pre-deposit, credit, third party.
			String[] names = getResources().getStringArray(R.array.pay_methods);
			boolean[] supported = {methods.isSupportPreDeposit, methods.isSupportCreditConsume,
					methods.isSupportThirdParty};
			// indexes maps each shown row back to its index in names. E.g. with only credit and
			// third party supported, rows 0 and 1 report 1 and 2.
			final List<Integer> indexes = new ArrayList<>();
			List<String> items = new ArrayList<>();
			for (int i = 0; i < names.length; i++) {
				if (supported[i]) {
					indexes.add(i);
					items.add(names[i]);
				}
			}
			return createListDialog(getActivity(), R.string.pay_method_title, items.toArray(new String[0]),
					new OnCostCenterSelectedListener() {
						@Override
						public void onSelected(int which, String text) {
							listener.onSelected(indexes.get(which), text);
						}
					});
		}
	}
}
