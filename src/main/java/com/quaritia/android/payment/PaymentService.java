package com.quaritia.android.payment;

import android.app.Activity;

import com.quaritia.android.R;

/**
 * Pays an order. The order lists pay with the order's pay string, which is handed to the Alipay
 * client; that client is not part of this build, so such a payment reports that it can't be made.
 */
public class PaymentService {

	/**
	 * The outcome of a payment: whether it succeeded, and a message.
	 */
	public interface PayResultCallback {
		void onPayResult(Boolean success, String message);
	}

	private final Activity activity;

	public PaymentService(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Pays with the order's pay string.
	 */
	public void pay(String payString, PayResultCallback callback) {
		callback.onPayResult(false, activity.getString(R.string.pay_unavailable));
	}
}
