/*
 * Collects a credit card's bank, number, CVV, expiry, holder name, mobile and ID number, checks
 * them, and hands the result to a listener as a CacheCreditCardInfoModel. A caller can preload a
 * stored card with setCacheCardInfo before the view exists, and onViewCreated then fills the form
 * from it. Clicking the validity row opens a month/year picker that writes into validityText. The
 * spinner callback keeps cardBank and bankIndex current. The save button runs validateInput and
 * then, only on success, saveCard, which rebuilds the model from the form, copies in the current
 * key and calls onCardSaved.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.IdCardValidator;
import com.quaritia.android.hotel.model.CacheCreditCardInfoModel;
import com.quaritia.android.hotel.model.CreditCardInfoModel;
import com.quaritia.android.util.CryptoUtils;
import com.quaritia.android.util.StringUtils;

import java.text.ParseException;

/**
 * 添加信用卡显示layout
 */
public class AddCreditCardFragment
        extends Fragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String TAG = "AddCreditCardFragment";

    private EditText cardNumberEdit;        //信用卡号
    private EditText cvvEdit;               //安全码
    private EditText holderNameEdit;        //持卡人姓名
    private EditText holderMobileEdit;      //持卡人手机号
    private EditText holderIdEdit;          //持卡人证件号

    private TextView validityText;          //信用卡有效期

    private Spinner bankSpinner;            //发卡银行选择器
    private String cardBank;                //发卡银行
    /**
     * Spinner position of the chosen bank; it is stored in the saved model so onViewCreated can
     * restore the selection with setSelection.
     */
    private int bankIndex;                  //发卡银行索引

    /**
     * Set either by setKey or by setCacheCardInfo, and whichever runs last wins; it is copied into
     * each saved model and is the key encryptField passes to CryptoUtils.encrypt.
     */
    private String key;                     //加密的key

    /**
     * Non-null only after setCacheCardInfo received a model or after a successful save; saveCard
     * reuses this instance and replaces its cardModel, so repeated saves hand the listener the
     * same object.
     */
    CacheCreditCardInfoModel cacheCardInfo;              //已经存储的信用卡信息
    /**
     * 储存信用卡信息监听器，回传信用卡信息
     */
    public interface OnCardSavedListener {
        /**
         * 回调信用卡信息
         */
        void onCardSaved(CacheCreditCardInfoModel cacheCardModel);
    }

    /**
     * May stay null, in which case saveCard still validates and fills the model but notifies no
     * one.
     */
    private OnCardSavedListener saveListener;


    @Override
    public void onItemSelected(AdapterView<?> adapterView,
                               View view,
                               int position,
                               long id) {
        // The spinner position is stored as the bank index, its text as the bank.
        bankIndex = position;
        // String.valueOf turns the adapter item into text through toString(), and gives "null" if
        // the item itself is null.
        cardBank = String.valueOf(adapterView.getItemAtPosition(position));
        DialogHelper.hideKeyboard(view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        // Only the validity row and the save button are routed here; any other id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.validity_layout:
                showValidityPicker();
                break;
            case R.id.btn:
                saveCard();
                // The keyboard is hidden whether or not validation passed.
                DialogHelper.hideKeyboard(view);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root's layout params from the XML are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.add_new_card_layout, null);

        // 发卡银行
        bankSpinner = (Spinner) v.findViewById(R.id.spinner_bank);
        // The same listener is set again in onViewCreated through initSpinnerListener.
        bankSpinner.setOnItemSelectedListener(this);

        // 信用卡有效期
        validityText = (TextView) v.findViewById(R.id.validity_text);
        v.findViewById(R.id.validity_layout).setOnClickListener(this);

        // 信用卡信息
        cardNumberEdit = (EditText) v.findViewById(R.id.card_number_text);
        cvvEdit = (EditText) v.findViewById(R.id.cvv_text);
        holderNameEdit = (EditText) v.findViewById(R.id.card_holder_name);
        holderMobileEdit = (EditText) v.findViewById(R.id.card_holder_mobile_text);
        holderIdEdit = (EditText) v.findViewById(R.id.holder_id_text);

        // 储存信用卡信息开关
        Switch switchCtl = (Switch) v.findViewById(R.id.switch_save_card);

        v.findViewById(R.id.btn).setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSpinnerListener();

        //显示已经存储过的信用卡信息
        if (cacheCardInfo != null) {
            // Restoring by position relies on the spinner's entries being in the same order as
            // when bankIndex was saved.
            bankSpinner.setSelection(cacheCardInfo.bankIndex);
            // cardModel is read without a null check, so any cached model passed in must carry
            // one.
            validityText.setText(cacheCardInfo.cardModel.periodDate);
            cardNumberEdit.setText(cacheCardInfo.cardModel.cardNumber);
            cvvEdit.setText(cacheCardInfo.cardModel.valiCode);
            holderNameEdit.setText(cacheCardInfo.cardModel.masterName);
            holderMobileEdit.setText(cacheCardInfo.cardModel.masterMobileNumber);
            holderIdEdit.setText(cacheCardInfo.cardModel.certificatesNumber);
        }
    }


    /**
     * 缓存的信用卡信息
     */
    public void setCacheCardInfo(CacheCreditCardInfoModel cacheCardInfo) {
        // A null argument is ignored, leaving any earlier cached card and key in place.
        if (cacheCardInfo != null) {
            this.cacheCardInfo = cacheCardInfo;
            this.key = cacheCardInfo.key;
        }
    }

    /**
     * 校验用户输入的信用卡信息，并回传给监听器
     */
    private void saveCard() {

        // Nothing is built or sent unless every field passes.
        if (validateInput()) {
            if (cacheCardInfo == null) {
                cacheCardInfo = new CacheCreditCardInfoModel();
            }
            // cardBank and bankIndex come from the last spinner callback; if none has been
            // reported yet they are still null and 0.
            cacheCardInfo.cardBank = cardBank;
            cacheCardInfo.bankIndex = bankIndex;
            cacheCardInfo.key = key;
            String cardNumber = cardNumberEdit.getText().toString();
            // Keeps the last four characters, e.g. "4111111111111111" gives "1111"; validateInput
            // has already required at least 15 trimmed characters, and the untrimmed text is at
            // least as long, so the start index cannot go negative.
            cacheCardInfo.endCode = cardNumber.substring(cardNumber.length() - 4);
            // A fresh CreditCardInfoModel replaces any cached one, so values not set below are not
            // carried over from the cached card.
            cacheCardInfo.cardModel = new CreditCardInfoModel();
            cacheCardInfo.cardModel.cardNumber = cardNumber;
            // cardType receives the bank name, the same value as cacheCardInfo.cardBank.
            cacheCardInfo.cardModel.cardType = cardBank;
            cacheCardInfo.cardModel.valiCode = cvvEdit.getText().toString();
            // periodDate is the displayed text in the month-year form written by
            // showValidityPicker or restored from the cache.
            cacheCardInfo.cardModel.periodDate = validityText.getText().toString();
            cacheCardInfo.cardModel.certificatesNumber = holderIdEdit.getText().toString();
            cacheCardInfo.cardModel.masterName = holderNameEdit.getText().toString();
            cacheCardInfo.cardModel.masterMobileNumber = holderMobileEdit.getText().toString();
            if (saveListener != null) {
                saveListener.onCardSaved(cacheCardInfo);
            }
        }
    }

    private void initSpinnerListener() {
        bankSpinner.setOnItemSelectedListener(this);
    }

    public void setSaveListener(OnCardSavedListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * 使用key加密字段
     */
    private String encryptField(String rawString) {
        // Uses whichever key was set last; before setKey or setCacheCardInfo it is null.
        return CryptoUtils.encrypt(rawString, key);
    }

    /**
     * 设置密钥串
     */
    public void setKey(String key) {
        // A later setCacheCardInfo with a model replaces this key with the model's own.
        this.key = key;
    }

    /**
     * 检测用户输入是否正确
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first failure; each failing branch flags only
        // that field and falls through to the final return false.
        String cardNum = cardNumberEdit.getText().toString().trim();
        if (StringUtils.isEmpty(cardNum)) {
            cardNumberEdit.setError(getString(R.string.credit_card_number_error));
            cardNumberEdit.requestFocus();
        } else if (cardNum.length() < 15) {
            cardNumberEdit.setError(getString(R.string.credit_card_number_error1));
            cardNumberEdit.requestFocus();
        } else if(cvvEdit.length() != 3){
            cvvEdit.setError(getString(R.string.bank_cvv2_error));
            cvvEdit.requestFocus();
        } else if (StringUtils.isEmpty(validityText.getText().toString().trim())) {
            // The validity value lives in a TextView filled by the picker, so its error is shown
            // in a dialog instead of with setError.
            showErrorDialog(getString(R.string.credit_card_validity_error));
        } else if (StringUtils.isEmpty(holderNameEdit.getText().toString().trim())) {
            holderNameEdit.setError(getString(R.string.credit_card_holder_name_error));
            holderNameEdit.requestFocus();
        } else {
            String mobile = holderMobileEdit.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                holderMobileEdit.setError(getString(R.string.credit_card_holder_mobile_error));
            } else if (!StringUtils.isMobileNumber(mobile)) {
                holderMobileEdit.setError(getString(R.string.credit_card_holder_mobile_error1));
            } else {
                String idNumber = holderIdEdit.getText().toString().trim();
                if (StringUtils.isEmpty(idNumber)) {
                    holderIdEdit.setError(getString(R.string.credit_card_holder_id_error));
                    holderIdEdit.requestFocus();
                } else {
                    try {
                        // An empty string from the validator means the ID is accepted; any other
                        // text is shown as the field's error.
                        String error = IdCardValidator.validate(idNumber);
                        if (!"".equals(error)) {
                            holderIdEdit.setError(error);
                            holderIdEdit.requestFocus();
                            return false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // This is the only path that returns true.
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 将信用卡信息逐项加密后返回副本
     * @param raw 原文
     * @return 加密后的信息
     */
    private CacheCreditCardInfoModel encryptCardInfo(CacheCreditCardInfoModel raw) {
        // Builds a new model, so the caller's plaintext copy is left untouched; bank, index, key
        // and last four digits are copied as they are, while every cardModel field goes through
        // encryptField.
        if (raw == null) {
            return null;
        }
        CacheCreditCardInfoModel cipher = new CacheCreditCardInfoModel();
        cipher.cardBank = raw.cardBank;
        cipher.bankIndex = raw.bankIndex;
        cipher.key = raw.key;
        cipher.endCode = raw.endCode;
        CreditCardInfoModel cardModel = new CreditCardInfoModel();
        cardModel.cardNumber = encryptField(raw.cardModel.cardNumber);
        cardModel.cardType = encryptField(raw.cardModel.cardType);
        cardModel.valiCode = encryptField(raw.cardModel.valiCode);
        cardModel.masterName = encryptField(raw.cardModel.masterName);
        cardModel.periodDate = encryptField(raw.cardModel.periodDate);
        // certificatesType is set from the IDCard string resource rather than taken from raw,
        // matching the ID check done with IdCardValidator.
        cardModel.certificatesType = encryptField(getString(R.string.IDCard));
        cardModel.masterMobileNumber = encryptField(raw.cardModel.masterMobileNumber);
        cardModel.certificatesNumber = encryptField(raw.cardModel.certificatesNumber);
        cipher.cardModel = cardModel;
        return cipher;
    }

    /**
     * 显示输入的信息不合法，请检查content
     */
    private void showErrorDialog(String content) {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(content);
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * 显示选择信用卡有效期的对话框
     */
    private void showValidityPicker() {
        ValidityDatePickerFragment datePickerFragment = new ValidityDatePickerFragment();
        datePickerFragment.setOnValidityDateSetListener(new ValidityDatePickerFragment.OnValidityDateSetListener() {
            @Override
            public void onDateSet(int month, int year) {
                // The year is zero-padded to two digits and the month is not, e.g. month 3 and
                // year 7 give "3-07", year 25 gives "3-25".
                validityText.setText(month + "-" + (year >= 10 ? ("" + year) : ("0" + year)));
            }
        });
        datePickerFragment.show(getFragmentManager(), "CardValidityDateFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's RefWatcher so that lingering
        // references to it can be reported.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
