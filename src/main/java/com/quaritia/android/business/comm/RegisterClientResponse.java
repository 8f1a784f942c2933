/*
 * Typed reply to the client registration; it declares no fields beyond BaseResponse.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.BaseResponse;

public class RegisterClientResponse extends BaseResponse {
}
