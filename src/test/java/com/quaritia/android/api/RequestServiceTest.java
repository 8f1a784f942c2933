/*
 * Tests RequestService.getAppVersion against the local server. A known app code returns the
 * version fields, while an unknown one makes the observable fail with a RequestErrorThrowable
 * carrying the server's code and message. TestSupport.await returns either the emitted value or
 * the error, so each test casts its result.
 */
package com.quaritia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaritia.android.TestSupport;
import com.quaritia.android.business.comm.GetAppVersionRequest;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.rx.RequestErrorThrowable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {

    @Before
    public void startServer() {
        TestSupport.server();
    }

    @Test
    public void appVersionComesFromTheServer() {
        GetAppVersionRequest request = new GetAppVersionRequest();
        request.appCode = "android";
        GetAppVersionResponse response = (GetAppVersionResponse) TestSupport.await(new RequestService().getAppVersion(request));
        assertEquals("0", response.result);
        assertEquals("1.1.0", response.mTMC_AndroidNewVersion);
        assertEquals(11, response.mTMC_AndroidNewVersionCode);
        // Only the suffix is checked because the base URL carries the server's port.
        assertTrue(response.mTMC_AndroidNewVersionUrl.endsWith("download/app-1.1.0.apk"));
    }

    @Test
    public void serverErrorBecomesRequestErrorThrowable() {
        GetAppVersionRequest request = new GetAppVersionRequest();
        request.appCode = "ios";
        // The cast succeeds only when the observable failed, since await then returns the
        // Throwable itself.
        RequestErrorThrowable error = (RequestErrorThrowable) TestSupport.await(new RequestService().getAppVersion(request));
        assertEquals(2, error.getErrorCode());
        assertEquals("未知的应用: ios", error.getMessage());
    }
}
