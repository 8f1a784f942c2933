/*
 * An empty reply to logout; clearData has nothing to clear.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;

public class LogoutResponse extends BaseResponse {

	@Override
	public void clearData() {
	}

}
