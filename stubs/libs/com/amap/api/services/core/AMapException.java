/*
 * Stand-in for the AMap search SDK's AMapException (com.amap.api.services.core, not served): the
 * result codes the searches report (1000 is success).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
