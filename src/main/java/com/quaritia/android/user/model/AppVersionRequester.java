package com.quaritia.android.user.model;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.common.api.ApiCallHelper;

import rx.Observable;

/**
 * Asks the server for the newest version of this app.
 */
public class AppVersionRequester {

	public Observable<GetAppVersionResponse> getAppVersion() {
		// The app is identified by its app code only.
		return ApiCallHelper.send(MiutripApplication.appCode);
	}
}
