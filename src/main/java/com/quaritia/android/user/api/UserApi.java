/*
 * Static wrappers over the ApiService account endpoints. Each call obtains a service, calls one
 * endpoint with the caller's request and passes the resulting observable through
 * ApiCallHelper.checked before returning it. login alone builds its request itself, from a user
 * name and password, and narrows the response to its token. The send overloads are chosen at
 * compile time by the request's type, so callers holding any of those request types can use one
 * name. No state is kept between calls.
 */
package com.quaritia.android.user.api;

import com.quaritia.android.api.ApiService;
import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.account.ChangePasswordRequest;
import com.quaritia.android.business.account.ChangePasswordResponse;
import com.quaritia.android.business.account.CheckTokenRequest;
import com.quaritia.android.business.account.CheckTokenResponse;
import com.quaritia.android.business.account.CorpPolicyRequest;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.GetCodeByLoginMobileRequest;
import com.quaritia.android.business.account.GetCodeByLoginMobileResponse;
import com.quaritia.android.business.account.GetCorpCostRequest;
import com.quaritia.android.business.account.GetCorpCostResponse;
import com.quaritia.android.business.account.GetCorpInfoRequest;
import com.quaritia.android.business.account.GetCorpInfoResponse;
import com.quaritia.android.business.account.LogoutRequest;
import com.quaritia.android.business.account.LogoutResponse;
import com.quaritia.android.business.account.ResertPasswordRequest;
import com.quaritia.android.business.account.ResertPasswordResponse;
import com.quaritia.android.business.account.SavePassengerListRequest;
import com.quaritia.android.business.account.SavePassengerListResponse;
import com.quaritia.android.business.account.ToFindPasswordRequest;
import com.quaritia.android.business.account.ToFindPasswordResponse;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.LoginRequest;
import com.quaritia.android.business.comm.RegisterClientRequest;
import com.quaritia.android.business.comm.RegisterClientResponse;

import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

/**
 * Account calls through {@link ApiService}.
 */
public class UserApi {

	/**
	 * A new factory and service are created on every call rather than cached, so each request goes
	 * through whatever create returns at that moment.
	 */
	private static ApiService service() {
		return new ApiServiceFactory().create(ApiService.class);
	}

	/**
	 * Logs in and emits the session token.
	 */
	public static Observable<String> login(String userName, String password) {
		LoginRequest request = new LoginRequest();
		request.userName = userName;
		request.password = password;
		// The map runs on what checked emits, so the caller receives only the token string and not
		// the rest of the login response.
		return checked(service().login(request)).map(response -> response.token);
	}

	public static Observable<CheckTokenResponse> checkToken(CheckTokenRequest request) {
		return checked(service().checkToken(request));
	}

	public static Observable<UserInfoResponse> getUserInfo(UserInfoRequest request) {
		return checked(service().getUserInfo(request));
	}

	public static Observable<ToFindPasswordResponse> findPassword(ToFindPasswordRequest request) {
		return checked(service().toFindPassword(request));
	}

	/**
	 * Ends the session of the request's token at the server.
	 */
	public static Observable<LogoutResponse> logout(LogoutRequest request) {
		return checked(service().logout(request));
	}

	public static Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest request) {
		return checked(service().changePassword(request));
	}

	/**
	 * The public name is resetPassword, but the request, response and endpoint use the resert
	 * spelling; those are the actual types and ApiService method being called.
	 */
	public static Observable<ResertPasswordResponse> resetPassword(ResertPasswordRequest request) {
		return checked(service().resertPassword(request));
	}

	public static Observable<UserInfoResponse> send(UserInfoRequest request) {
		// Delegates rather than calling the service itself, so it behaves exactly like
		// getUserInfo, including the checked wrapping.
		return getUserInfo(request);
	}

	public static Observable<RegisterClientResponse> send(RegisterClientRequest request) {
		return checked(service().registerClient(request));
	}

	public static Observable<GetCorpCostResponse> send(GetCorpCostRequest request) {
		return checked(service().getCorpCost(request));
	}

	public static Observable<GetCorpInfoResponse> send(GetCorpInfoRequest request) {
		return checked(service().getCorpInfo(request));
	}

	/**
	 * Sends a verification code to the mobile of the login name, for finding the password.
	 */
	public static Observable<GetCodeByLoginMobileResponse> send(GetCodeByLoginMobileRequest request) {
		return checked(service().getCodeByLoginMobile(request));
	}

	/**
	 * Adds (PassengerID 0) or edits the passengers or contacts; the answer holds their ids.
	 */
	public static Observable<SavePassengerListResponse> savePassengerList(SavePassengerListRequest request) {
		// The method is named savePassengerList, but the endpoint it calls is updatePassengerList;
		// both adding and editing go through it.
		return checked(service().updatePassengerList(request));
	}

	public static Observable<CorpPolicyResponse> getCorpPolicy(CorpPolicyRequest request) {
		return checked(service().corpPolicy(request));
	}
}
