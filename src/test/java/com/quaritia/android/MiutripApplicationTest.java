/*
 * Checks the application object that Robolectric creates: fixed configuration values, push started
 * and logged out on a fresh start. A second run of onCreate then restores a saved token and login
 * state, and after logout reports logged out.
 */
package com.quaritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaritia.android.storage.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.yunba.android.manager.YunBaManager;

@RunWith(RobolectricTestRunner.class)
public class MiutripApplicationTest {

    @Test
    public void startRestoresSavedTokenAndLoginStateAndStartsPush() {
        MiutripApplication app = (MiutripApplication) RuntimeEnvironment.getApplication();
        // The pay URL points at the local host on any port.
        assertTrue(MiutripApplication.payUrl.matches("http://127.0.0.1:\\d+/pay/"));
        assertEquals("quaritia2016", MiutripApplication.channelCode);
        assertEquals("1061", MiutripApplication.appId);
        assertTrue(YunBaManager.isStarted());
        assertFalse(MiutripApplication.isLoggedIn());

        AppConfig.saveToken(app, "token-42");
        AppConfig.saveLogin(app, "zhangsan", MiutripApplication.STATE_LOGGED_IN);
        // onCreate is called again by hand so the application rereads the values just saved.
        app.onCreate();
        assertEquals("token-42", MiutripApplication.getToken());
        assertTrue(MiutripApplication.isLoggedIn());

        app.logout();
        app.onCreate();
        assertFalse(MiutripApplication.isLoggedIn());
        assertEquals(app, MiutripApplication.getInstance());
    }
}
