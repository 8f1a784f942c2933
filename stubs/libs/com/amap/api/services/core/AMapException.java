/*
 * Stand-in for the AMap search SDK's AMapException (com.amap.api.services.core; the AMap SDK can't
 * be had here): a failed search, and the result codes the search callbacks report (1000 is
 * success).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** A search whose parameters are not valid, e.g. a POI search with neither keyword nor type. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message) {
        this(message, 0);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
