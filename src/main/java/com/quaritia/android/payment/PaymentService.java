package com.quaritia.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.api.ApiService;
import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.account.GetPayActiveCodeRequest;
import com.quaritia.android.business.account.GetPaymentMethodRequest;
import com.quaritia.android.business.account.GetPaymentMethodResponse;
import com.quaritia.android.business.account.GetSmsCodeRequest;
import com.quaritia.android.business.account.GetSmsCodeResponse;
import com.quaritia.android.business.account.MobileDirectPayRequest;
import com.quaritia.android.business.account.MobileDirectPayResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common.WebPayActivity;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.util.StringUtils;

import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

/**
 * Pays an order through the MobilePay calls, which carry the user's pay-active code as their
 * Token (fetched once per service). The payment methods tell which ways of paying the user's corp
 * allows; a corp account (pre-deposit or credit) pays directly, with the SMS code and the pay
 * password its settings ask for; the channel payment (Alipay) opens its pay page in
 * {@link WebPayActivity}. The server's verdict on a payment arrives at the PayResultCallback; a
 * request that fails goes to the PayErrorCallback when one is set, else to the PayResultCallback.
 * The order lists pay with the order's pay string, which is handed to the Alipay client; that
 * client is not part of this build, so such a payment reports that it can't be made.
 */
public class PaymentService {

	/**
	 * The outcome of a payment: whether it succeeded, and a message.
	 */
	public interface PayResultCallback {
		void onPayResult(Boolean success, String message);
	}

	/**
	 * A payment request that failed, with its message.
	 */
	public interface PayErrorCallback {
		void onError(String message);
	}

	/**
	 * The payment methods with the server's message ("操作成功" when they were read), or null and
	 * the error message.
	 */
	public interface PayMethodCallback {
		void onPayMethods(GetPaymentMethodResponse response, String message);
	}

	private final Activity activity;
	private PayResultCallback payResultCallback;
	private PayErrorCallback payErrorCallback;
	/**
	 * Set on the first successful fetch and reused for as long as this service lives.
	 */
	private String payActiveCode;

	public PaymentService(Activity activity) {
		this.activity = activity;
	}

	public void setPayResultCallback(PayResultCallback callback) {
		payResultCallback = callback;
	}

	public void setPayErrorCallback(PayErrorCallback callback) {
		payErrorCallback = callback;
	}

	/**
	 * Pays with the order's pay string.
	 */
	public void pay(String payString, PayResultCallback callback) {
		callback.onPayResult(false, activity.getString(R.string.pay_unavailable));
	}

	/**
	 * The ways of paying for an order of the business type (1 flight, 2 hotel, 3 train), as a
	 * public ("PUB") or own ("OWN") expense.
	 */
	public void getPayMethods(final boolean isPublic, final int type, final PayMethodCallback callback) {
		// A failure of either the code fetch or the methods call goes to the second handler. That
		// handler passes a null response and a fallback message when the throwable has none.
		payActiveCode().flatMap(code -> {
			GetPaymentMethodRequest request = new GetPaymentMethodRequest();
			request.token = code;
			request.tradeSource = String.valueOf(type);
			request.expensesType = isPublic ? "PUB" : "OWN";
			return checked(service().getPaymentMethod(request));
		}).subscribe(response -> callback.onPayMethods(response, response.resultMessage),
				throwable -> callback.onPayMethods(null, errorText(throwable, R.string.pay_methods_failed)));
	}

	/**
	 * Pays the order from the corp account of the pay mode ("PreDeposit" or "CreditConsume"),
	 * first asking, in a dialog with the title, for the SMS code (which is sent now) and the pay
	 * password when they are needed.
	 */
	public void payByAccount(final String title, final boolean sms, final boolean password, final String orderId,
			final String payMode, final int orderType) {
		// With sms, the code is sent before any dialog opens. sendSmsCode emits null when the
		// server refuses.
		payActiveCode().flatMap(code -> sms ? sendSmsCode(code, orderId) : Observable.just(code))
				.subscribe(code -> {
					// Null means the SMS send was refused and has already been reported through
					// the result callback.
					if (code == null) {
						return;
					}
					// With neither SMS nor password, the payment goes through at once and both
					// values stay null.
					if (sms || password) {
						askVerification(title, sms, password, code, orderId, payMode, orderType);
					} else {
						payFromAccount(code, orderId, orderType, payMode, null, null);
					}
				}, this::onRequestError);
	}

	/**
	 * Pays the order through the channel ("Alipay"): its pay page opens in WebPayActivity.
	 */
	public void payByChannel(final String orderId, final int orderType, final String channel) {
		// The channel goes as payMode, with no password and no SMS code.
		payActiveCode().flatMap(code -> directPay(code, orderId, orderType, channel, null, null))
				.subscribe(response -> {
					if (isSuccess(response.isSuccess)) {
						Intent intent = new Intent(activity, WebPayActivity.class);
						// The page address goes in the "URL" extra.
						intent.putExtra("URL", response.AliPayUrl);
						activity.startActivity(intent);
					} else {
						result(false, response.resultMessage);
					}
				}, this::onRequestError);
	}

	/**
	 * A new service is built for every request; nothing is shared between calls.
	 */
	private static ApiService service() {
		return new ApiServiceFactory().create(ApiService.class);
	}

	private Observable<String> payActiveCode() {
		if (payActiveCode != null) {
			return Observable.just(payActiveCode);
		}
		// The map stores the code as it passes, so only a successful fetch caches it. A null code
		// is emitted as is and fetched again next time.
		return checked(service().getPayActiveCode(new GetPayActiveCodeRequest()))
				.map(response -> payActiveCode = response.payActiveCode);
	}

	/**
	 * Sends the SMS code for the order to the user's mobile; emits the pay-active code, or null
	 * when the server refused to send it (which is then reported).
	 */
	private Observable<String> sendSmsCode(final String code, String orderId) {
		GetSmsCodeRequest request = new GetSmsCodeRequest();
		request.token = code;
		request.orderId = orderId;
		// With no stored user, an empty phone number is sent.
		request.phone = mobile();
		return checked(service().getSmsCode(request)).map((GetSmsCodeResponse response) -> {
			if (isSuccess(response.isSuccess)) {
				return code;
			}
			result(false, response.resultMessage);
			return null;
		});
	}

	private String mobile() {
		UserInfoResponse user = DataCache.getInstance().getUserInfo(activity);
		return user == null ? "" : user.mobile;
	}

	private void askVerification(String title, final boolean sms, final boolean password, final String code,
			final String orderId, final String payMode, final int orderType) {
		// Both fields sit in one layout. The one not asked for is hidden, and null is sent in its
		// place.
		View view = activity.getLayoutInflater().inflate(R.layout.pay_verify_layout, null);
		final EditText smsEdit = (EditText) view.findViewById(R.id.pay_sms_code);
		final EditText passwordEdit = (EditText) view.findViewById(R.id.pay_password);
		smsEdit.setVisibility(sms ? View.VISIBLE : View.GONE);
		passwordEdit.setVisibility(password ? View.VISIBLE : View.GONE);
		// Only OK pays. Cancel closes the dialog and reports nothing to either callback.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
				.title(title)
				.customView(view, false)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onPositive((MaterialDialog dialog, DialogAction which) -> payFromAccount(code, orderId, orderType,
						payMode, password ? passwordEdit.getText().toString() : null,
						sms ? smsEdit.getText().toString() : null));
		if (sms) {
			// With no stored user, the message shows an empty number.
			builder.content(activity.getString(R.string.pay_sms_sent, mobile()));
		}
		builder.show();
	}

	private void payFromAccount(String code, String orderId, int orderType, String payMode, String password,
			String smsCode) {
		// A declined payment goes to result with the server's message, and a failed request goes
		// to onRequestError.
		directPay(code, orderId, orderType, payMode, password, smsCode)
				.subscribe(response -> result(isSuccess(response.isSuccess), response.resultMessage),
						this::onRequestError);
	}

	private Observable<MobileDirectPayResponse> directPay(String code, String orderId, int orderType,
			String payMode, String password, String smsCode) {
		MobileDirectPayRequest request = new MobileDirectPayRequest();
		request.token = code;
		request.orderNo = orderId;
		request.orderType = orderType;
		request.payMode = payMode;
		request.payPassword = password;
		request.smsCode = smsCode;
		return checked(service().mobileDirectPay(request));
	}

	/**
	 * Only "true", in any case, counts as success; null or any other text is failure.
	 */
	private static boolean isSuccess(String flag) {
		return "true".equalsIgnoreCase(flag);
	}

	/**
	 * With no result callback set, the outcome is dropped.
	 */
	private void result(boolean success, String message) {
		if (payResultCallback != null) {
			payResultCallback.onPayResult(success, message);
		}
	}

	/**
	 * Failures go to the error callback first, else to the result callback as a failed payment.
	 */
	private void onRequestError(Throwable throwable) {
		String message = errorText(throwable, R.string.pay_request_failed);
		if (payErrorCallback != null) {
			payErrorCallback.onError(message);
		} else {
			result(false, message);
		}
	}

	/**
	 * The throwable's own message wins. The fallback covers only a null or empty one.
	 */
	private String errorText(Throwable throwable, int fallback) {
		String message = throwable.getMessage();
		return StringUtils.isEmpty(message) ? activity.getString(fallback) : message;
	}
}
