/*
 * Tests the settings screen against the stub server. It covers the version and language shown, the
 * update check against the stub's "appVersions", the download started on a mobile network, and
 * language changes that restart the home screen. It also covers the download-code dialog and
 * logout that succeeds or fails. setUp logs in and keeps the session token, so the logout test can
 * check that the server dropped it. Dialog contents are read either from the latest MaterialDialog
 * or, through dialogView, from the last DialogFragment.
 */
package com.quaritia.android.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.quaritia.android.LoginActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.StubServer;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

    private StubServer server;
    private Application app;
    /**
     * The session key returned by login; the logout test checks that the server's session map no
     * longer holds it.
     */
    private String token;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        token = TestSupport.login("zhangsan", "123456");
    }

    private UserSettingsActivity start() {
        UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        // The update label holds the check's answer, has_new_version or no_update, so a non-empty
        // label means the check has returned.
        TestSupport.waitFor(() -> text(activity, R.id.update_version).length() > 0);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    /** The view of the dialog fragment shown last. */
    private static View dialogView(android.app.Activity activity) {
        View view = null;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                view = fragment.getView();
            }
        }
        return view;
    }

    /**
     * The language saved as "en" before start shows as English. 1.0.0 is the installed version,
     * and the stub lists a newer one, so the label reads has_new_version.
     */
    @Test
    public void opensWithInstalledVersionAndCurrentLanguage() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "en").apply();
        UserSettingsActivity activity = start();
        assertEquals("1.0.0", text(activity, R.id.version_text));
        assertEquals("English", text(activity, R.id.current_language));
        assertEquals(activity.getString(R.string.has_new_version), text(activity, R.id.update_version));
    }

    /**
     * The panel shows the newer version with a "v " prefix and its release notes; later hides the
     * panel again.
     */
    @Test
    public void checkUpdateShowsTheNewerVersionPanel() {
        UserSettingsActivity activity = start();
        click(activity.findViewById(R.id.update));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_layout).getVisibility());
        assertEquals("v 1.1.0", text(activity, R.id.version_code_text));
        assertTrue(text(activity, R.id.version_context_text).contains("修复已知问题"));
        click(activity.findViewById(R.id.later_button));
        assertEquals(View.GONE, activity.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void checkUpdateWithoutNewerVersionSaysSo() {
        // Removing the second entry leaves no newer version, so the label reads no_update. The
        // update button then opens a dialog fragment with user_not_update instead of the panel.
        JsonArray versions = server.data.getAsJsonArray("appVersions");
        versions.remove(1);
        UserSettingsActivity activity = start();
        assertEquals(activity.getString(R.string.no_update), text(activity, R.id.update_version));
        click(activity.findViewById(R.id.update));
        assertEquals(View.GONE, activity.findViewById(R.id.update_layout).getVisibility());
        assertEquals(activity.getString(R.string.user_not_update),
                ((TextView) dialogView(activity).findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void updateNowOnMobileNetworkAsksThenEnqueuesTheDownload() {
        // Makes the active network a connected mobile one; on that network, update-now first asks
        // for confirmation before the download is enqueued.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        UserSettingsActivity activity = start();
        click(activity.findViewById(R.id.update));
        click(activity.findViewById(R.id.promptly_button));
        View confirm = dialogView(activity);
        assertEquals(activity.getString(R.string.update_confirm_text),
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        click(confirm.findViewById(R.id.dialog_confirm));
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id = 0;
        // Request ids aren't known ahead of time, so ids are tried from 0 upward; exactly one
        // request was asserted above, and the scan stops there.
        while (shadowOf(manager).getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        // The title carries the new version. The URI is the server base URL plus that version's
        // download path.
        assertEquals("下载新版1.1.0", shadowOf(request).getTitle().toString());
        assertEquals(server.getBaseUrl() + "download/app-1.1.0.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void changingTheLanguageSavesItClosesHomeAndReopensItInThatLanguage() {
        // Home is built first, so the test can see that the language change finishes it.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        UserSettingsActivity activity = start();
        click(activity.findViewById(R.id.select_language));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) dialog.findViewById(android.R.id.content);
        click(findText(items, "English"));
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("language", null));
        assertTrue(home.isFinishing());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on the flags means FLAG_ACTIVITY_CLEAR_TOP is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // Building home from the started intent shows that the new locale applies to the reopened
        // activity.
        IndexActivity reopened = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        assertEquals("en", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void englishShowsHomeAndSettingsInEnglishChineseBringsThemBackAndSystemFollowsTheDevice() {
        // Locale.setDefault is JVM-wide, so the device default is saved here and restored in
        // finally to keep it from leaking into later tests.
        Locale device = Locale.getDefault();
        try {
            // Each pick starts a fresh settings screen. English tab titles and settings rows are
            // checked first, then simplified Chinese brings them back.
            assertEquals("Trips Travel Me", tabs(pickLanguage("English")));
            View settings = start().findViewById(android.R.id.content);
            for (String row : new String[] {"Settings", "Current version", "Language", "Check for updates", "Log out"}) {
                assertNotNull(row, findText(settings, row));
            }
            assertEquals("行程 出行 我的", tabs(pickLanguage("简体中文")));
            assertNotNull(findText(start().findViewById(android.R.id.content), "检查更新"));
            // With the default locale set to US, the follow-system choice yields English tabs.
            Locale.setDefault(Locale.US);
            assertEquals("Trips Travel Me", tabs(pickLanguage("跟随系统")));
        } finally {
            Locale.setDefault(device);
        }
    }

    /** Picks a language in the settings dialog and opens the home screen it restarts. */
    private IndexActivity pickLanguage(String name) {
        UserSettingsActivity activity = start();
        click(activity.findViewById(R.id.select_language));
        click(findText(((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.content), name));
        // Home is built from the intent the settings screen started, so it sees whatever that
        // intent carries.
        return Robolectric.buildActivity(IndexActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static String tabs(IndexActivity home) {
        // Each bottom-navigation child is read as a TextView, and the titles are joined with
        // single spaces and no leading one. For example, titles A, B and C give "A B C".
        ViewGroup navigation = (ViewGroup) home.findViewById(R.id.bottomNavigation);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < navigation.getChildCount(); i++) {
            titles.append(i > 0 ? " " : "").append(((TextView) navigation.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    /**
     * Walks depth-first and returns the first TextView whose whole text matches, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void codeDownloadDialogShowsWhenTheCorpHasACodeUrl() {
        // Home is set up first. The wait requires AppConfig's download-code URL to be non-empty
        // before the settings screen starts.
        Robolectric.buildActivity(IndexActivity.class).setup();
        TestSupport.waitFor(() -> !AppConfig.getDownloadCodeUrl(app).isEmpty());
        UserSettingsActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_pic).getVisibility());
        click(activity.findViewById(R.id.download_pic));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView code = (ImageView) dialog.findViewById(R.id.download_code_imageview);
        // The image counts as loaded only once its drawable is a BitmapDrawable whose bitmap is 84
        // pixels wide.
        TestSupport.waitFor(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 84);
        click(dialog.findViewById(R.id.hide_btn));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noCodeUrlHidesTheDownloadButton() {
        // After switching to a second user, the wait is on the "appCodeUrl" key existing in
        // "app_config", not on its value. The button is then expected to be GONE.
        TestSupport.login("wangwu", "wangwu88");
        Robolectric.buildActivity(IndexActivity.class).setup();
        TestSupport.waitFor(() -> app.getSharedPreferences("app_config", Context.MODE_PRIVATE).contains("appCodeUrl"));
        assertEquals(View.GONE, start().findViewById(R.id.download_pic).getVisibility());
    }

    @Test
    public void logoutAsksLogsOutAtTheServerClearsTheUserAndOpensLogin() {
        // User info is cached first, so the test can see that logout clears it.
        DataCache.getInstance().saveUserInfo(app, (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
        UserSettingsActivity activity = start();
        click(activity.findViewById(R.id.logout));
        View confirm = dialogView(activity);
        assertEquals(activity.getString(R.string.log_out_confirm),
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        click(confirm.findViewById(R.id.dialog_confirm));
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // read effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // After logout, the server session, the cached user info and the logged-in state are all
        // gone, and the screen finishes.
        assertFalse(server.account.sessions.containsKey(token));
        assertNull(DataCache.getInstance().getUserInfo(app));
        assertFalse(MiutripApplication.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLogoutShowsTheServerMessageAndKeepsTheUser() {
        DataCache.getInstance().saveUserInfo(app, (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
        UserSettingsActivity activity = start();
        // Sessions are cleared after start, so the screen loads normally and only the logout
        // request fails.
        server.account.sessions.clear();
        click(activity.findViewById(R.id.logout));
        click(dialogView(activity).findViewById(R.id.dialog_confirm));
        // The condition calls dialogView afresh on every check, because the progress fragment is
        // only added after the confirm click. The user info and logged-in state stay in place.
        TestSupport.waitFor(() -> dialogView(activity) != null
                && "登录失效,请重新登录".equals(((TextView) dialogView(activity).findViewById(R.id.progress_message)).getText().toString()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(DataCache.getInstance().getUserInfo(app));
        assertTrue(MiutripApplication.isLoggedIn());
    }
}
