package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;

public class GetPayActiveCodeResponse extends BaseResponse {

	/**
	 * Intentionally empty, since this response holds no data of its own.
	 */
	@Override
	public void clearData() {
	}

}
