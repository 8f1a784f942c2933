/*
 * Shows a dialog with two number pickers: the month, 1 to 12, opening on the current month, and a
 * four-digit year running from the current year to ten years on. Pressing OK reports both values
 * to the listener, with the year cut to its last two digits; Cancel reports nothing.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;

import java.util.Calendar;

/**
 * Picks the month and year a credit card is valid through: month 1 to 12, year from this one to
 * ten years on, given as its last two digits.
 */
public class ValidityDatePickerFragment extends DialogFragment {

	public interface OnValidityDateSetListener {
		void onDateSet(int month, int year);
	}

	/**
	 * Set it before OK is pressed; while it is null, OK reports nothing.
	 */
	private OnValidityDateSetListener listener;

	public void setOnValidityDateSetListener(OnValidityDateSetListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with no parent because the dialog hosts the view through customView rather than
		// a container.
		View root = getActivity().getLayoutInflater().inflate(R.layout.validity_date_picker, null);
		final NumberPicker monthPicker = (NumberPicker) root.findViewById(R.id.month_picker);
		final NumberPicker yearPicker = (NumberPicker) root.findViewById(R.id.year_picker);
		Calendar now = Calendar.getInstance();
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Calendar.MONTH is zero-based, with January as 0, so adding 1 matches the picker's 1 to
		// 12 range; in March the picker opens on 3.
		monthPicker.setValue(now.get(Calendar.MONTH) + 1);
		int year = now.get(Calendar.YEAR);
		yearPicker.setMinValue(year);
		// If the current year is Y, the choices run from Y through Y+10, which is eleven values.
		yearPicker.setMaxValue(year + 10);
		yearPicker.setValue(year);
		return new MaterialDialog.Builder(getActivity())
				.title(R.string.credit_card_validity)
				.customView(root, false)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (listener != null) {
							// Only the last two digits of the year go out, as a number, so a year
							// ending in 05 arrives as 5 and a caller that needs two characters
							// must pad it.
							listener.onDateSet(monthPicker.getValue(), yearPicker.getValue() % 100);
						}
					}
				})
				.build();
	}
}
