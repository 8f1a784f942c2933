/*
 * Steps through the add-card form, checking that each invalid field is reported in a fixed order
 * and that the listener receives the card only once every field passes. The fragment is added to a
 * plain host activity, and a save listener stores whatever card it is given in saved. Most
 * problems are shown as an error on the field itself, but a missing validity date is reported in a
 * message dialog, and the date is entered through a picker dialog. save clicks the button and then
 * waits, so the next check sees the result.
 */
package com.quaritia.android.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Fragment;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.hotel.model.CacheCreditCardInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddCreditCardFragmentTest {

    /**
     * Stays null until the fragment calls the save listener, which happens only once validation
     * passes.
     */
    private CacheCreditCardInfoModel saved;

    @Test
    public void eachWrongFieldIsToldInTurnThenTheCardReachesTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        fragment.setSaveListener(card -> saved = card);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EditText number = (EditText) host.findViewById(R.id.card_number_text);
        EditText cvv = (EditText) host.findViewById(R.id.cvv_text);
        EditText holder = (EditText) host.findViewById(R.id.card_holder_name);
        EditText mobile = (EditText) host.findViewById(R.id.card_holder_mobile_text);
        EditText id = (EditText) host.findViewById(R.id.holder_id_text);

        // Validation stops at the first failing field. Fixing the fields one at a time therefore
        // reveals the order: number empty, number too short, CVV, validity, holder, mobile empty,
        // mobile badly formed, ID empty, ID invalid.
        save(host);
        assertEquals("请输入信用卡号", number.getError().toString());
        number.setText("6225");
        save(host);
        assertEquals("信用卡号不正确", number.getError().toString());
        number.setText("6225880137000001");
        save(host);
        assertEquals("请输入卡背面3位安全码", cvv.getError().toString());
        cvv.setText("123");
        save(host);
        // Scans every fragment that is shown and keeps the last MessageDialogFragment it finds,
        // which is the validity prompt.
        MessageDialogFragment message = null;
        for (Fragment shown : host.getFragmentManager().getFragments()) {
            if (shown instanceof MessageDialogFragment) {
                message = (MessageDialogFragment) shown;
            }
        }
        assertEquals("请选择信用卡有效期", ((TextView) message.getView().findViewById(R.id.dialog_message)).getText().toString());
        message.dismiss();

        host.findViewById(R.id.validity_layout).performClick();
        TestSupport.waitFor(() -> host.getFragmentManager().findFragmentByTag("CardValidityDateFragment") != null);
        MaterialDialog picker = (MaterialDialog) ((ValidityDatePickerFragment) host.getFragmentManager()
                .findFragmentByTag("CardValidityDateFragment")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.month_picker)).setValue(3);
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.year_picker);
        // The year is set relative to the picker's minimum rather than to a fixed year, so the
        // test does not depend on when it runs.
        year.setValue(year.getMinValue() + 3);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        // The validity text is month-dash-two-digit-year; if the minimum year were 2026, the value
        // would be 2029 and the text "3-29".
        String validity = "3-" + (year.getValue() % 100);
        assertEquals(validity, ((TextView) host.findViewById(R.id.validity_text)).getText().toString());

        save(host);
        assertEquals("请输入持卡人姓名", holder.getError().toString());
        holder.setText("张三");
        save(host);
        assertEquals("请输入持卡人手机号", mobile.getError().toString());
        mobile.setText("12345");
        save(host);
        assertEquals("手机号格式不正确", mobile.getError().toString());
        mobile.setText("13800000001");
        save(host);
        assertEquals("请输入持卡人身份证号", id.getError().toString());
        id.setText("110105194912310021");
        save(host);
        // An 18-character ID is still rejected when its check character does not match; the same
        // ID ending in X is accepted below.
        assertEquals("身份证无效，不是合法的身份证号码", id.getError().toString());
        // No card may reach the listener while any field is invalid.
        assertNull(saved);

        ((Spinner) host.findViewById(R.id.spinner_bank)).setSelection(2);
        TestSupport.waitFor(() -> true);
        id.setText("11010519491231002X");
        save(host);
        // The bank comes from the spinner position chosen just above, and bankIndex keeps that
        // position, 2.
        assertEquals("中国银行", saved.cardBank);
        assertEquals(2, saved.bankIndex);
        // endCode is the last four digits of the card number entered earlier.
        assertEquals("0001", saved.endCode);
        assertEquals("中国银行", saved.cardModel.cardType);
        assertEquals(validity, saved.cardModel.periodDate);
        assertEquals("11010519491231002X", saved.cardModel.certificatesNumber);
    }

    private static void save(Activity host) {
        host.findViewById(R.id.btn).performClick();
        TestSupport.waitFor(() -> true);
    }
}
