/*
 * Tests the guest name dialog: a name is checked, a changed name is saved to the server, and the
 * cart's guest list is refreshed. CartCache is a singleton shared by every test, so setUp empties
 * its guest list. show configures the dialog for one cart index, installs a listener that counts
 * confirmations and closes the dialog, and runs pending transactions so the dialog exists straight
 * away. The tests change the stub's passengers and sessions to check both the path that saves and
 * the path that fails.
 */
package com.quaritia.android.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.fragment.PersonListFragment;
import com.quaritia.android.storage.CartCache;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelConsumerModifyFragmentTest {

    private StubServer server;
    private Activity host;
    /**
     * Counts the confirm listener's calls; a save that is skipped or fails must leave it
     * unchanged.
     */
    private int confirmed;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        // CartCache is a singleton, so guests left over from an earlier test would shift the
        // indexes these tests pass to show.
        CartCache.getInstance().persons.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private HotelConsumerModifyFragment show(int index, boolean addMode) {
        HotelConsumerModifyFragment fragment = new HotelConsumerModifyFragment();
        fragment.configure(true, false, index, addMode);
        fragment.setConfirmListener(dialog -> {
            confirmed++;
            dialog.dismiss();
        });
        // executePendingTransactions right after show() makes getDialog() usable in the same step.
        fragment.show(host.getFragmentManager(), HotelConsumerModifyFragment.TAG);
        host.getFragmentManager().executePendingTransactions();
        return fragment;
    }

    private static void ok(HotelConsumerModifyFragment fragment) {
        ((MaterialDialog) fragment.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * The name checks run in order: empty, fewer than 2 characters, letters other than Chinese or
     * English; the dialog stays open while any of them fails. A valid name is then saved as a new
     * passenger for user U1001. The stub already holds one passenger, so the new one is entry 1
     * with id 502, and the guest list refreshes to one row.
     */
    @Test
    public void aNewGuestsNameIsCheckedThenSavedAndTheGuestListRefreshed() {
        PersonListFragment persons = new PersonListFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, persons, "PersonListFragment").commitNow();
        HotelConsumerModifyFragment fragment = show(0, true);
        EditText name = (EditText) fragment.getDialog().findViewById(R.id.user_name);
        ok(fragment);
        assertEquals("请输入姓名", name.getError().toString());
        name.setText("王");
        ok(fragment);
        assertEquals("姓名至少为2个字", name.getError().toString());
        name.setText("王5");
        ok(fragment);
        assertEquals("姓名只能为中文或英文", name.getError().toString());
        assertTrue(fragment.getDialog().isShowing());

        PersonModel shown = new PersonModel();
        shown.userName = "赵七";
        CartCache.getInstance().persons.add(shown);
        name.setText("赵七");
        ok(fragment);
        TestSupport.waitFor(() -> confirmed == 1);
        assertEquals(502, fragment.person.passengerId);
        JsonElement saved = server.data.getAsJsonArray("passengers").get(1);
        assertEquals("赵七", saved.getAsJsonObject().get("userName").getAsString());
        assertEquals("U1001", saved.getAsJsonObject().get("uid").getAsString());
        assertEquals(1, ((ListView) persons.getView().findViewById(android.R.id.list)).getAdapter().getCount());
    }

    /**
     * An employee's name field is disabled, and confirming an unchanged name calls the listener
     * without adding a passenger. A bad name set on an employee opens an alert that sends the user
     * to an administrator, and the listener is not called.
     */
    @Test
    public void anUnchangedNameConfirmsWithoutSavingAndABadEmployeeNameIsExplained() {
        PersonModel employee = new PersonModel();
        employee.userName = "张三";
        employee.isEmployee = true;
        employee.passengerId = 501;
        CartCache.getInstance().persons.add(employee);
        HotelConsumerModifyFragment fragment = show(0, false);
        EditText name = (EditText) fragment.getDialog().findViewById(R.id.user_name);
        assertFalse(name.isEnabled());
        ok(fragment);
        assertEquals(1, confirmed);
        assertEquals(1, server.data.getAsJsonArray("passengers").size());

        fragment = show(0, false);
        ((EditText) fragment.getDialog().findViewById(R.id.user_name)).setText("张3");
        ok(fragment);
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(HotelTexts.shows(alert.getWindow().getDecorView(), "姓名只能为中文或英文，请联系管理员修改"));
        assertEquals(1, confirmed);
    }

    /**
     * With the sessions cleared, the save fails with a login-expired toast. The cart keeps the old
     * name and the listener is never called, so the name changes only after the server accepts it.
     */
    @Test
    public void aRenameThatFailsToSaveLeavesTheGuestsName() {
        PersonModel guest = new PersonModel();
        guest.userName = "王芳";
        guest.passengerId = 501;
        CartCache.getInstance().persons.add(guest);
        server.account.sessions.clear();
        HotelConsumerModifyFragment fragment = show(0, false);
        ((EditText) fragment.getDialog().findViewById(R.id.user_name)).setText("王芳芳");
        ok(fragment);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        // The cart entry still holds the original name, showing that the rename is applied only
        // after a successful save.
        assertEquals("王芳", CartCache.getInstance().persons.get(0).userName);
        assertEquals(0, confirmed);
    }
}
