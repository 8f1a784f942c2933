/*
 * Turns any failure of a request into a RequestErrorThrowable with a code and a message, so
 * subscribers handle one type. toJson serializes objects through one shared Gson.
 */
package com.quaritia.android.rx;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Serializes requests and turns transport failures into {@link RequestErrorThrowable}.
 */
public class ErrorMapper {

	public static final int CODE_NETWORK = -2;
	public static final int CODE_UNKNOWN = -1;

	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * The checks run in this order. An error that is already mapped passes through unchanged. An
	 * HTTP error keeps its status code, such as 503, with a fixed busy-server message. Any other
	 * IOException gets CODE_NETWORK. Everything else gets CODE_UNKNOWN and keeps its own message,
	 * which may be null.
	 */
	public static Throwable convertError(Throwable throwable) {
		if (throwable instanceof RequestErrorThrowable) {
			return throwable;
		}
		if (throwable instanceof HttpException) {
			return new RequestErrorThrowable(((HttpException) throwable).code(), "服务器繁忙,请稍后再试");
		}
		if (throwable instanceof IOException) {
			return new RequestErrorThrowable(CODE_NETWORK, "网络连接失败,请检查网络");
		}
		return new RequestErrorThrowable(CODE_UNKNOWN, throwable.getMessage());
	}
}
