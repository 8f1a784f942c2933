/*
 * Checks what the flight change info screen shows and how its pay button behaves for users with
 * and without payment rights. The screen is built from the first change in the stub's
 * flightChanges data, with a PUB expenses type. Each test builds it through start, which keeps the
 * controller so tearDown can destroy it. item and dialogWith find views and dialogs by their exact
 * text.
 */
package com.quaritia.android.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlightChangeInfoActivityTest {

    private StubServer server;
    private ActivityController<FlightChangeInfoActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** The change order of the data, as the order screen hands it on. */
    private ChangeModel change() {
        return server.gson.fromJson(server.data.getAsJsonArray("flightChanges").get(0).getAsJsonObject()
                .getAsJsonObject("change"), ChangeModel.class);
    }

    private FlightChangeInfoActivity start(ChangeModel change) {
        controller = Robolectric.buildActivity(FlightChangeInfoActivity.class, new Intent()
                .putExtra("expensesType", "PUB").putExtra("CHANGEMODEL", change)).setup();
        return controller.get();
    }

    private static String text(FlightChangeInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first for the first TextView whose whole text equals text. A nested group
     * that holds a match is searched twice, once to test it and once to return the view. Returns
     * null when nothing matches, which dialogWith relies on while it waits.
     */
    private static TextView item(ViewGroup view, String text) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && item((ViewGroup) child, text) != null) {
                return item((ViewGroup) child, text);
            }
        }
        return null;
    }

    /**
     * Only the latest dialog is checked, so a dialog opened after the one sought hides it from
     * this lookup.
     */
    private static MaterialDialog dialogWith(String text) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && item((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheChangeAndPaysItFromThePreDepositAccount() {
        // This user can pay from the pre-deposit account. After the password is accepted, pay_btn
        // is hidden, a success toast shows, and the stub order's changeStatus becomes 8.
        TestSupport.login("zhangsan", "123456");
        FlightChangeInfoActivity activity = start(change());
        assertEquals("中国国航 CA1501", text(activity, R.id.flight_number));
        assertEquals("12月21日 周一", text(activity, R.id.flight_dep_date));
        assertEquals("08:00", text(activity, R.id.take_off_time));
        assertEquals("首都机场T3", text(activity, R.id.take_off_airport));
        assertEquals("经济舱/Y", text(activity, R.id.class_name));
        assertEquals("¥120/¥56.5/¥1130", text(activity, R.id.price_view));
        assertEquals("改签规定:收取票面价5%改期费", text(activity, R.id.change_rule_2));
        assertEquals(View.GONE, activity.findViewById(R.id.hope_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_detail).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_btn).getVisibility());

        activity.findViewById(R.id.pay_btn).performClick();
        MaterialDialog methods = dialogWith("公司预存款账户支付");
        item((ViewGroup) methods.getWindow().getDecorView(), "公司预存款账户支付").performClick();
        // The method list and the password prompt both show the method label, so the check below
        // confirms that the prompt found is a different dialog from the list.
        MaterialDialog verify = dialogWith("公司预存款账户支付");
        TestSupport.waitFor(() -> verify != methods);
        ((EditText) verify.findViewById(R.id.pay_password)).setText("654321");
        verify.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.pay_btn).getVisibility() == View.GONE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, server.data.getAsJsonArray("flightChanges").get(0).getAsJsonObject()
                .getAsJsonObject("order").get("changeStatus").getAsInt());
    }

    @Test
    public void aClassWithoutItsCodeOpensWithTheClassLeftEmpty() {
        ChangeModel change = change();
        // A class name with no code attached, unlike 经济舱/Y in the first test, still opens the
        // screen with the flight filled in and leaves class_name empty.
        change.changeClassStr = "经济舱折扣票";
        FlightChangeInfoActivity activity = start(change);
        assertEquals("中国国航 CA1501", text(activity, R.id.flight_number));
        assertEquals("", text(activity, R.id.class_name));
    }

    @Test
    public void aFailedPaymentMethodsRequestShowsItsError() {
        TestSupport.login("wangwu", "wangwu88");
        // Removing the second corporate payment entry from the stub makes the methods request fail
        // for this user. The error appears in the progress dialog fragment's message, and pay_btn
        // stays visible.
        server.data.getAsJsonArray("corpPayments").remove(1);
        FlightChangeInfoActivity activity = start(change());
        activity.findViewById(R.id.pay_btn).performClick();
        TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("ProgressDialog") != null
                && "企业未开通支付".equals(((TextView) activity.getFragmentManager().findFragmentByTag("ProgressDialog")
                .getView().findViewById(R.id.progress_message)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_btn).getVisibility());
    }

    @Test
    public void withoutAnyWayToPayItSaysSo() {
        // The same user with the stub data left as it is has no payment method at all, and this
        // ends in a toast rather than a dialog.
        TestSupport.login("wangwu", "wangwu88");
        FlightChangeInfoActivity activity = start(change());
        activity.findViewById(R.id.pay_btn).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您暂无任何支付权限，如有疑问请联系管理员", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_btn).getVisibility());
    }
}
