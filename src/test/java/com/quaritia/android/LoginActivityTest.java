/*
 * Robolectric tests of the login screen backed by the local server. They cover the empty-field
 * errors, a good login that saves the token and user details and opens the home screen, a server
 * error shown in the progress dialog, a user who must change password being sent to the change
 * screen, the forgotten-password flow through a code dialog into the change screen's reset mode,
 * and leaving the app with two back presses.
 */
package com.quaritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.fragment.InputDialog;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.DataCache;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields, clicks login and idles the main looper once.
     */
    private void enter(String name, String password) {
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_passwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> true);
    }

    private String progressText() {
        // The progress dialog is registered under an empty tag and holds the message text.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        return ((TextView) dialog.getView().findViewById(R.id.progress_message)).getText().toString();
    }

    @Test
    public void emptyNameOrPasswordShowsItsError() {
        // With both fields empty, only the name error is checked; the password error is tested in
        // the next step.
        enter("", "");
        assertEquals(activity.getString(R.string.name),
                ((TextInputLayout) activity.findViewById(R.id.name_input_layout)).getError());
        enter("zhangsan", "");
        assertEquals(activity.getString(R.string.password),
                ((TextInputLayout) activity.findViewById(R.id.password_input_layout)).getError());
        // Invalid input must not start another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goodLoginStoresTokenAndUserAndOpensHome() {
        enter("zhangsan", "123456");
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that made the wait succeed.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(IndexActivity.class.getName(), next[0].getComponent().getClassName());
        String token = AppConfig.getSavedToken(activity);
        // The server maps the saved token to user id U1001, so it is a live session.
        assertEquals("U1001", server.account.sessions.get(token));
        // The same token must also be held by the application object, which then reports logged
        // in.
        assertEquals(token, MiutripApplication.getToken());
        assertTrue(MiutripApplication.isLoggedIn());
        assertEquals("zhangsan", AppConfig.getLoginName(activity));
        UserInfoResponse user = DataCache.getInstance().getUserInfo(activity);
        assertEquals(101, user.corpID);
        assertEquals("张三", user.userName);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        enter("zhangsan", "bad-password");
        TestSupport.waitFor(() -> "用户名或密码错误".equals(progressText()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login leaves the saved token empty.
        assertTrue(AppConfig.getSavedToken(activity).isEmpty());
    }

    @Test
    public void mustChangePasswordOpensChangePasswordForThatUser() {
        // This user's login leads to the change-password screen instead of home.
        enter("lisi", "abc123");
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ChangePasswordActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("lisi", next[0].getStringExtra("uId"));
        // After a further idle no second screen starts, so home is not opened as well.
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordResetsItWithTheSentCode() {
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText("wangwu");
        activity.findViewById(R.id.forget_pwd).performClick();
        // Waits until the fragment under the empty tag is the code input dialog.
        TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("") instanceof InputDialog);
        InputDialog dialog = (InputDialog) activity.getFragmentManager().findFragmentByTag("");
        EditText name = (EditText) dialog.getView().findViewById(R.id.input_login_name);
        // The dialog is prefilled with the name typed on the login screen.
        assertEquals("wangwu", name.getText().toString());
        dialog.getView().findViewById(R.id.get_code).performClick();
        // The server records the sent code per user, and the test types in the code recorded for
        // wangwu.
        TestSupport.waitFor(() -> server.account.codes.containsKey("wangwu"));
        ((EditText) dialog.getView().findViewById(R.id.input_code)).setText(server.account.codes.get("wangwu"));
        dialog.getView().findViewById(R.id.input_confirm).performClick();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The reset screen is reached with a GUID extra instead of a user id.
        assertNotNull(next[0].getStringExtra("GUID"));

        ChangePasswordActivity reset = Robolectric.buildActivity(ChangePasswordActivity.class, next[0]).setup().get();
        // In reset mode the old-password field is hidden.
        assertEquals(android.view.View.GONE, reset.findViewById(R.id.old_password).getVisibility());
        ((EditText) reset.findViewById(R.id.new_password)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.new_password_again)).setText("newpass1");
        reset.findViewById(R.id.confirm_btn).performClick();
        TestSupport.waitFor(reset::isFinishing);
        // Logging in with the new password proves that the reset reached the server.
        assertNotNull(TestSupport.login("wangwu", "newpass1"));
    }

    @Test
    public void doubleBackLeavesTheApp() {
        activity.onBackPressed();
        // The first back press alone does not finish the screen.
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
