/*
 * Robolectric tests of the password-change screen, opened for the user "lisi" through the "uId"
 * extra. A helper fills the three fields, clears earlier errors, clicks confirm and returns one
 * chosen field's error. The tests cover the local validation messages, a successful change
 * confirmed by logging in with the new password, and a server rejection whose message appears in
 * the progress dialog while the screen stays open.
 */
package com.quaritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private ChangePasswordActivity activity;

    @Before
    public void setUp() {
        // Starts the server if needed and calls its reset before the activity is built.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        intent.putExtra("uId", "lisi");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    /**
     * The field to read is passed in because each rule reports its error on a different field.
     */
    private CharSequence submit(String old, String password, String again, int errorField) {
        ((EditText) activity.findViewById(R.id.old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.new_password_again)).setText(again);
        // Errors are cleared after the text is set, so any error read afterwards can come only
        // from this click.
        for (int id : new int[]{R.id.old_password, R.id.new_password, R.id.new_password_again}) {
            ((EditText) activity.findViewById(id)).setError(null);
        }
        activity.findViewById(R.id.confirm_btn).performClick();
        // A condition that is already true still idles the main looper once for 100 ms, letting
        // the click's posted work run.
        TestSupport.waitFor(() -> true);
        return ((EditText) activity.findViewById(errorField)).getError();
    }

    @Test
    public void eachInvalidInputShowsItsMessage() {
        assertEquals(activity.getString(R.string.input_old_password), submit("", "x", "x", R.id.old_password));
        // A new password of only a space is rejected with its own message, separate from an empty
        // old password.
        assertEquals(activity.getString(R.string.input_new_password0), submit("abc123", " ", "x", R.id.new_password));
        assertEquals(activity.getString(R.string.input_new_password1), submit("abc123", "abcdef", "", R.id.new_password_again));
        // Mismatched entries put their error on the first new-password field, not on the
        // confirmation field.
        assertEquals(activity.getString(R.string.new_pw_error), submit("abc123", "abcdef", "abcdeg", R.id.new_password));
        // Matching but three-character passwords still fail, with yet another message.
        assertEquals(activity.getString(R.string.input_right_new_pay_pwd), submit("abc123", "abc", "abc", R.id.new_password));
    }

    @Test
    public void goodChangeLetsTheNewPasswordLogIn() {
        // The returned error is ignored here; success is judged by the screen finishing.
        submit("abc123", "lisi2026", "lisi2026", R.id.new_password);
        TestSupport.waitFor(activity::isFinishing);
        // A non-null token shows that the server now accepts the new password.
        assertNotNull(TestSupport.login("lisi", "lisi2026"));
    }

    @Test
    public void wrongOldPasswordKeepsTheScreenWithTheServerMessage() {
        submit("wrong1", "lisi2026", "lisi2026", R.id.new_password);
        // The progress dialog is registered under an empty tag.
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        TestSupport.waitFor(() -> "旧密码错误".equals(((android.widget.TextView) dialog.getView()
                .findViewById(R.id.progress_message)).getText().toString()));
        assertTrue(!activity.isFinishing());
    }
}
