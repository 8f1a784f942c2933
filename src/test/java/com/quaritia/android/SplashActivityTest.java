/*
 * Tests that the splash screen reads the certificate version from the server, downloads a newer
 * certificate into the app's files directory, records the new version and then opens login or
 * home. A second test shows that a failed download leaves the stored version unchanged, so the
 * next start fetches the certificate again.
 */
package com.quaritia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Waits until the splash screen has started its next activity and returns that intent.
     */
    private Intent nextScreen(SplashActivity splash) {
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void downloadsNewCertificateThenOpensLoginOrHome() throws Exception {
        TestSupport.server();
        MiutripApplication app = (MiutripApplication) RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        // After the first start, version "2" is stored and the saved file matches the certificate
        // in the repository.
        assertEquals("2", AppConfig.getCaVersion(app));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/server.cer")),
                Files.readAllBytes(new File(app.getFilesDir(), "server.cer").toPath()));

        TestSupport.login("zhangsan", "123456");
        // After login and with the file deleted, the next start opens home and does not download
        // again, because the stored version is unchanged.
        new File(app.getFilesDir(), "server.cer").delete();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IndexActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals(false, new File(app.getFilesDir(), "server.cer").exists());
    }

    @Test
    public void certificateThatFailedToDownloadIsFetchedOnTheNextStart() throws Exception {
        StubServer server = TestSupport.server();
        MiutripApplication app = (MiutripApplication) RuntimeEnvironment.getApplication();
        byte[] certificate = Files.readAllBytes(Paths.get("stubs/server/server.cer"));
        server.file("caVersion.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><CA><CAName>3</CAName><URL>"
                + server.getBaseUrl().replaceFirst("^http://", "") + "ca/server3.cer</URL></CA>").getBytes("UTF-8"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        // The failed download still leads to login but writes no file.
        assertEquals(false, new File(app.getFilesDir(), "server.cer").exists());

        // Once the certificate is served, the next start downloads it and records version 3.
        server.file("ca/server3.cer", certificate);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals("3", AppConfig.getCaVersion(app));
        assertArrayEquals(certificate, Files.readAllBytes(new File(app.getFilesDir(), "server.cer").toPath()));
    }
}
