/*
 * Robolectric tests of the home screen and its bottom tabs, run against the stub server after a
 * login. start builds the activity and then calls waitFor with a condition that always holds, a
 * step the tests also place after each action before checking. A fragment counts as shown when it
 * is found by tag, is added and is not hidden. The tests cover tab switching, the startup work
 * that stores company settings in the "app_config" preferences and registers push, the
 * expired-session dialog, the update download through DownloadManager and its completion
 * broadcast, and back handling.
 */
package com.quaritia.android.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.LoginActivity;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;

import io.yunba.android.manager.YunBaManager;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * The stub server; the tests change its sessions and data before start and read its push
     * clients afterwards.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login("zhangsan", "123456");
    }

    private IndexActivity start() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    private boolean shown(IndexActivity activity, String tag) {
        // A fragment that is missing, not added or hidden counts as not shown, so the checks hold
        // whichever way a tab is taken off screen.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void bottomTabsShowTheirFragments() {
        IndexActivity activity = start();
        ViewGroup navigation = (ViewGroup) activity.findViewById(R.id.bottomNavigation);
        assertTrue(shown(activity, "TripFragment"));
        // The second tab shows TravelFragment and takes TripFragment off screen.
        navigation.getChildAt(1).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(shown(activity, "TravelFragment"));
        assertFalse(shown(activity, "TripFragment"));
        // The user tab shows the name from the cached user info, so the test waits until startup
        // has saved it before opening that tab.
        TestSupport.waitFor(() -> com.quaritia.android.storage.DataCache.getInstance().getUserInfo(app) != null);
        navigation.getChildAt(2).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(shown(activity, "UserInfoFragment"));
        assertFalse(shown(activity, "TravelFragment"));
        assertEquals("张三", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        navigation.getChildAt(0).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(shown(activity, "TripFragment"));
    }

    @Test
    public void userBootstrapStoresCorpSettingsAndRegistersPush() {
        start();
        // Startup writes these keys without blocking, so the test waits for each of them before
        // reading them.
        TestSupport.waitFor(() -> app.getSharedPreferences("app_config", Context.MODE_PRIVATE).contains("htlPayType"));
        android.content.SharedPreferences prefs = app.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        TestSupport.waitFor(() -> prefs.contains("noteTips") && prefs.contains("sourceTel"));
        // The company id comes back through AppConfig and the rest straight from the same
        // preferences file.
        assertEquals(101, AppConfig.getCorpId(app));
        assertEquals(7, prefs.getInt("policyId", 0));
        assertEquals("出差事由,无,项目编号", prefs.getString("noteTips", null));
        assertEquals("4008001234", prefs.getString("sourceTel", null));
        // The default of -2 tells a stored 0 apart from a missing key.
        assertEquals(0, prefs.getInt("htlPayType", -2));
        // Push registration reaches the server keyed by the user id U1001 with "U1001/quaritia",
        // and the YunBa alias is set to the same id.
        TestSupport.waitFor(() -> server.account.pushClients.containsKey("U1001"));
        assertEquals("U1001/quaritia", server.account.pushClients.get("U1001"));
        assertEquals("U1001", YunBaManager.getAlias());
        // Startup also records a last taxi time, so a positive value shows it ran.
        assertTrue(AppConfig.getLastTaxiTime(app) > 0);
    }

    @Test
    public void expiredTokenAsksToLogInAgain() {
        // With no sessions on the server, the saved token is refused on the first authenticated
        // call.
        server.account.sessions.clear();
        server.data.getAsJsonArray("appVersions").remove(1); // no update dialog racing the login one
        IndexActivity activity = start();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button of the re-login dialog starts LoginActivity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedAndTheFinishedDownloadStartsTheInstaller() {
        // Storage is granted before start, so accepting the update dialog enqueues the download at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexActivity activity = start();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is enqueued; its id is found by probing upwards from 0, since the id
        // was handed out by the shadow.
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id = 0;
        while (shadowOf(manager).getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        // The request title names the new version 1.1.0 and the URI points at its APK.
        assertEquals("下载新版?1.1.0", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getUri().toString().endsWith("download/app-1.1.0.apk"));

        // The shadow request is marked successful so that the completion handling finds a finished
        // download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Empties the queue of started activities, so the next one read is the one caused by the
        // broadcast.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the screen started before
        }
        // The broadcast carries the download id; in answer the screen starts ACTION_VIEW with the
        // package-archive type, and the path stored under the download title ends in update.apk.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.waitFor(() -> true);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(AppConfig.getDownloadedApkPath(app, "下载新版?1.1.0").endsWith("update.apk"));
    }

    @Test
    public void wifiDownloadStartsOnceStorageIsGrantedAndACancelledDownloadInstallsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network makes the screen start the update download by itself, but it
        // first asks for storage permission, so nothing is enqueued before the grant.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        IndexActivity activity = start();
        TestSupport.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Hands the grant back with the request code the screen used, which enqueues the single
        // request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id = 0;
        while (shadowOf(manager).getRequest(id) == null) {
            id++;
        }
        assertEquals("下载新版?1.1.0", shadowOf(shadowOf(manager).getRequest(id)).getTitle().toString());

        // The download is removed before its completion broadcast, so the screen finds no finished
        // file and starts no installer.
        manager.remove(id);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the screen started before
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheScheduleAndKeepsHome() {
        IndexActivity activity = start();
        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.takeOffTime = "2026-12-01 08:00";
        // Showing a schedule brings ScheduleFragment up over the tabs; back takes it away, leaves
        // the trip tab showing and does not finish.
        activity.showSchedule(new ArrayList<>(Collections.singletonList(item)));
        TestSupport.waitFor(() -> true);
        assertTrue(shown(activity, "ScheduleFragment"));
        activity.onBackPressed();
        TestSupport.waitFor(() -> true);
        assertFalse(shown(activity, "ScheduleFragment"));
        assertTrue(shown(activity, "TripFragment"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void doubleBackExits() {
        IndexActivity activity = start();
        // The first back only leaves the screen open; a second back right after it finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
