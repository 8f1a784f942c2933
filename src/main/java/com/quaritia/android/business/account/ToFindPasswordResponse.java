package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;

public class ToFindPasswordResponse extends BaseResponse {
}
