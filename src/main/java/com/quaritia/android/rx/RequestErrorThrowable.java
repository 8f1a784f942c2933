package com.quaritia.android.rx;

/**
 * An API call that failed: the server's error code (or a local one) and its message.
 */
public class RequestErrorThrowable extends Throwable {

	private final int errorCode;

	/**
	 * ErrorMapper's local codes are negative: -1 unknown, -2 network. HTTP statuses stay positive.
	 */
	public RequestErrorThrowable(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
