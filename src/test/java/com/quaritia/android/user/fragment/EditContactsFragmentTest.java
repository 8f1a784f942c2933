/*
 * Robolectric tests for EditContactsFragment, hosted in a plain Activity whose content is a
 * container carrying the id that the fragment is added into. show sets the contact (null for a new
 * one), the reveal origin and a listener that records "isSaved/isNew" strings, then waits for the
 * form to appear. Field errors are read from each TextInputLayout, and saved data is checked in
 * the stub server's "passengers" array by userName. setUp keeps the server and the login token, so
 * a test can drop the session to make a save fail and then restore it.
 */
package com.quaritia.android.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditContactsFragmentTest {

    private StubServer server;
    private ActivityController<Activity> controller;
    private Activity host;
    /**
     * Each listener call adds one entry, so an empty list means the listener was never called.
     */
    private final List<String> saved = new ArrayList<>();
    /**
     * The token that login returns is kept so its server session can be put back later.
     */
    private String token;

    @Before
    public void setUp() {
        server = TestSupport.server();
        token = TestSupport.login("zhangsan", "123456");
        controller = Robolectric.buildActivity(Activity.class).setup();
        host = controller.get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.flight_insurance_picker_layout);
        host.setContentView(container);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private EditContactsFragment show(ContactModel contact) {
        EditContactsFragment fragment = new EditContactsFragment();
        fragment.setContact(contact);
        fragment.setRevealOrigin(10, 10);
        // For example, a saved new contact is recorded as "true/true".
        fragment.setListener((isSaved, isNew) -> saved.add(isSaved + "/" + isNew));
        host.getFragmentManager().beginTransaction().add(R.id.flight_insurance_picker_layout, fragment, EditContactsFragment.TAG).commit();
        // Waiting for the view alone is not enough: content_layout must also be visible before the
        // test types or clicks.
        TestSupport.waitFor(() -> fragment.getView() != null
                && fragment.getView().findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return fragment;
    }

    private void type(int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    private String error(int id) {
        CharSequence error = ((TextInputLayout) host.findViewById(id)).getError();
        // A missing error stays null, and any other error is turned into a String so that
        // assertEquals compares text.
        return error == null ? null : error.toString();
    }

    /**
     * The wait ends at the first listener call and does not wait for the fragment to close.
     */
    private void saveAndWait() {
        host.findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> !saved.isEmpty());
    }

    /**
     * The first passenger whose userName matches is returned, or null when there is none, which
     * the tests use to show that nothing was stored.
     */
    private JsonObject contact(String name) {
        for (JsonElement element : server.data.getAsJsonArray("passengers")) {
            if (name.equals(element.getAsJsonObject().get("userName").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aNewContactIsCheckedAndSaved() {
        show(null);
        // Each click is expected to show only the first failing check, in this order: empty name,
        // special characters in the name, empty phone, bad phone format.
        host.findViewById(R.id.ok).performClick();
        assertEquals("请输入姓名", error(R.id.user_name_input_layout));
        type(R.id.user_name, "李@雷");
        host.findViewById(R.id.ok).performClick();
        assertEquals("姓名中不能包含特殊字符", error(R.id.user_name_input_layout));
        type(R.id.user_name, "李雷");
        host.findViewById(R.id.ok).performClick();
        assertEquals("请输入手机号码", error(R.id.user_telephone_input_layout));
        // A 7-digit number is rejected, and the 11-digit one at the save step is accepted.
        type(R.id.user_telephone, "1391234");
        host.findViewById(R.id.ok).performClick();
        assertEquals("手机号码格式不正确", error(R.id.user_telephone_input_layout));
        // The failed checks must not have stored anything on the server.
        assertNull(contact("李雷"));

        type(R.id.user_telephone, "13912345678");
        saveAndWait();
        assertEquals(List.of("true/true"), saved);
        assertEquals("13912345678", contact("李雷").get("mobilephone").getAsString());
        TestSupport.waitFor(() -> host.getFragmentManager().findFragmentByTag(EditContactsFragment.TAG) == null);
    }

    @Test
    public void anEditedContactKeepsItsId() {
        ContactModel known = new ContactModel();
        // passengerID 501 must survive the edit, and the listener must report false for isNew.
        known.passengerID = 501;
        known.userName = "王芳";
        known.mobilephone = "13900000501";
        show(known);
        assertEquals("王芳", ((EditText) host.findViewById(R.id.user_name)).getText().toString());
        type(R.id.user_telephone, "13700000501");
        saveAndWait();
        assertEquals(List.of("true/false"), saved);
        assertEquals(501, contact("王芳").get("passengerID").getAsInt());
        assertEquals("13700000501", contact("王芳").get("mobilephone").getAsString());
    }

    @Test
    public void aFailedSaveKeepsTheFormOpenAndTellsNoSave() {
        show(null);
        type(R.id.user_name, "李雷");
        type(R.id.user_telephone, "13912345678");
        // Clearing the sessions makes the token invalid, so the save is expected to show a
        // progress dialog fragment, tagged "", with a login-expired message.
        server.account.sessions.clear();
        host.findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> host.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment progress = (DialogFragment) host.getFragmentManager().findFragmentByTag("");
        TestSupport.waitFor(() -> "登录失效,请重新登录".equals(
                ((TextView) progress.getView().findViewById(R.id.progress_message)).getText().toString()));
        // Cancelling the dialog must leave the form open and the listener uncalled.
        progress.getDialog().cancel();
        TestSupport.waitFor(() -> progress.getDialog() == null);
        assertEquals(List.of(), saved);
        assertNotNull(host.getFragmentManager().findFragmentByTag(EditContactsFragment.TAG));
        assertNull(contact("李雷"));

        // The token is mapped to a user again, so the retried save succeeds as a new contact.
        server.account.sessions.put(token, "U1001");
        saveAndWait();
        assertEquals(List.of("true/true"), saved);
        assertEquals("13912345678", contact("李雷").get("mobilephone").getAsString());
    }
}
