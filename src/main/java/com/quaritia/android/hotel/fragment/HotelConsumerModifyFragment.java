/*
 * Shows a dialog for adding a guest or renaming one and picking that guest's cost center.
 * configure must run before the dialog is created: it takes the PersonModel from CartCache by
 * index or makes a new one with passengerId 0. On the positive button, any chosen cost center is
 * written to the person and the name is checked; an unchanged name confirms the listener at once,
 * while a new one is first sent through UserApi.savePassengerList, whose success callback updates
 * the person and then confirms. The cost-center choices come from setCostCenterResponse, and only
 * the items of its first cost center are offered.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.GetCorpCostResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.SavePassengerList;
import com.quaritia.android.business.account.SavePassengerListRequest;
import com.quaritia.android.business.account.SavePassengerListResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.fragment.PersonListFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.DialogUtils;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.storage.CartCache;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelConsumerModifyFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Passed to PersonListFragment.refreshList after a guest is added.
     */
    private static final int REQUEST_REFRESH = 888;
    public static final String TAG = "HotelConsumerModifyFragment";

    /**
     * Receives the MaterialDialog whose positive button led to the confirmation.
     */
    public interface OnConfirmListener {
        void onConfirm(MaterialDialog dialog);
    }

    boolean nameEditable;                       //名字是否可以编辑
    boolean costCenterEditable;                 //成本中心是否可以编辑
    /**
     * Recomputed in onCreateDialog from the cached user; it decides whether a name error for an
     * employee appears in an alert or inline on the field.
     */
    boolean isAdmin = false;                    //是否管理员
    boolean isAddMode;                          //是否添加模式

    EditText nameEdit;                          //编辑名字
    TextView costCenterView;                    //显示成本中心
    View costCenterLine;                        //成本中心下面的line

    /**
     * Set by configure; onCreateDialog tolerates null, but the positive button and savePassenger
     * dereference it, so configure must be called first.
     */
    PersonModel person;                         //要编辑的客户信息

    OnConfirmListener confirmListener;          //confirm监听器

    GetCorpCostResponse costCenterResponse;     //成本中心数据

    /**
     * Held here until the positive button copies it onto person, so cancelling leaves the person's
     * cost center unchanged.
     */
    CostCenterSelectItem selectedCostCenter;    //用户选择的成本中心

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_costCenter:
                showCostCenterPicker();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.user_info_add, null);
        costCenterView = (TextView) rootView.findViewById(R.id.user_costCenter);
        costCenterView.setOnClickListener(this);
        costCenterLine = rootView.findViewById(R.id.cost_line);
        // The cost center row and its divider start hidden, and the telephone field below is
        // hidden too.
        costCenterView.setVisibility(View.GONE);
        costCenterLine.setVisibility(View.GONE);
        nameEdit = (EditText) rootView.findViewById(R.id.user_name);
        EditText telephoneEdit = (EditText) rootView.findViewById(R.id.user_telephone);
        telephoneEdit.setVisibility(View.GONE);
        UserInfoResponse userData = DataCache.getInstance().getUserInfo(getActivity().getApplicationContext());
        // accessLevel 1 counts as admin; with no cached user the current user is treated as
        // non-admin.
        this.isAdmin = userData != null && userData.accessLevel == 1;
        if (person != null && !StringUtils.isEmpty(person.userName)) {
            // An employee's name field is disabled whatever the value of isAdmin.
            if (person.isEmployee) {
                nameEdit.setEnabled(false);
            }
            nameEdit.setText(person.userName);
            // Puts the cursor after the last character of the existing name.
            nameEdit.setSelection(person.userName.length());
        } else {
            nameEdit.setText("");
        }
        if (person != null
                && person.costCenter != null
                && !StringUtils.isEmpty(person.costCenter.itemText)) {
            costCenterView.setText(person.costCenter.itemText);
        } else {
            costCenterView.setText("");
        }
        return DialogHelper.createCustomViewDialog(getActivity(),
                isAddMode ? R.string.add_guest : R.string.modify_guest,
                rootView,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        if (selectedCostCenter != null) {
                            // The cost center is applied before validation, so it stays on the
                            // person even if the name check then fails.
                            person.costCenter = selectedCostCenter;
                        }
                        validateAndSave(materialDialog);
                    }
                }
        );
    }

    /**
     * 配置各种属性，在形成fragment之前
     *
     * @param nameEditable       名字是否可编辑
     * @param costCenterEditable 成本中心是否可编辑
     * @param index              下标，用来拿到PersonModel
     * @param isAddMode          是否添加模式
     */
    public void configure(boolean nameEditable,
                          boolean costCenterEditable,
                          int index,
                          boolean isAddMode) {
        this.nameEditable = nameEditable;
        this.costCenterEditable = costCenterEditable;
        this.isAddMode = isAddMode;
        // In edit mode the index must be valid for CartCache's persons; the model is the list's
        // own entry, so edits here change the cart's copy directly.
        if (!isAddMode) {
            person = CartCache.getInstance().persons.get(index);
        } else {
            person = new PersonModel();
            // passengerId 0 marks a guest that the server has not saved yet.
            person.passengerId = 0;
        }
    }

    public void setCostCenterResponse(GetCorpCostResponse costCenterResponse) {
        this.costCenterResponse = costCenterResponse;
    }

    /**
     * 验证用户输入的合法性
     */
    private void validateAndSave(MaterialDialog dialog) {
        hideKeyboard(nameEdit);
        if (validateName()) {
            // The raw, untrimmed text is compared with the stored name; an exact match skips the
            // server and confirms at once, while any difference, even a trailing space, sends the
            // trimmed name to savePassenger.
            if (nameEdit.getText().toString().equals(person.userName)) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog);
                }
            } else {
                savePassenger(dialog, nameEdit.getText().toString().trim());
            }
        }
    }


    /**
     * 验证姓名
     */
    private boolean validateName() {
        // Three checks run in order: empty, shorter than two characters, neither a Chinese nor an
        // English name form; each returns false on the first failure.
        String name = nameEdit.getText().toString().trim();
        String message = getString(R.string.tip_input_name);
        //判断是否为空
        if (StringUtils.isEmpty(name)) {
            // The name field is disabled for employees in onCreateDialog, so when a non-admin
            // edits an employee the error goes to an alert instead of the field.
            if (person != null && person.isEmployee && !isAdmin) {
                showInvalidNameTip(message);
            } else {
                nameEdit.setError(message);
                nameEdit.requestFocus();
            }
            return false;
        }
        message = getString(R.string.tip_name_length_invalid);
        // 判断长度
        if (name.length() < 2) {
            if (person != null && person.isEmployee && !isAdmin) {
                showInvalidNameTip(message);
            } else {
                nameEdit.setError(message);
                nameEdit.requestFocus();
            }
            return false;
        }
        // 判断格式
        if (!StringUtils.isChineseName(name) && !StringUtils.isEnglishName(name)) {
            if (person != null && person.isEmployee && !isAdmin) {
                showInvalidNameTip(getString(R.string.tip_consumer_name_invalid));
            } else {
                nameEdit.setError(getString(R.string.tip_consumer_name_invalid));
                nameEdit.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * 显示错误提示
     *
     * @param message
     */
    private void showInvalidNameTip(String message) {
        // The specific message is formatted into the tip_employee_name_invalid2 template.
        DialogUtils.showAlert(getActivity(),
                String.format(getString(R.string.tip_employee_name_invalid2), message));
    }



    /**
     * The person takes the new name only once the server has saved it.
     */
    private void savePassenger(final MaterialDialog dialog, final String name) {
        // Stays on screen until one of the two callbacks below reports success or an error.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> passengers = new ArrayList<>();
        SavePassengerListRequest savePassengerListRequest = new SavePassengerListRequest();
        SavePassengerList listModel = new SavePassengerList();
        listModel.Name = name;
        // The request describes a single non-employee passenger of type 0, identified by
        // person.passengerId, which is 0 for a guest being added.
        listModel.IsEmoloyee = false;
        listModel.IsServer = false;
        listModel.Type = 0;
        listModel.PassengerID = person.passengerId;
        passengers.add(listModel);
        savePassengerListRequest.Passengers = passengers;

        final Action1<SavePassengerListResponse> successListener = new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse savePassengerListResponse) {

                progressDialog.showSuccess(getString(R.string.save_success));
                person.userName = name;
                // In add mode the first returned id becomes the person's passengerId, and it stays
                // 0 if the list is null or empty; a PersonListFragment found by tag is then asked
                // to refresh.
                if (isAddMode) {
                    if (savePassengerListResponse.pIds != null
                            && savePassengerListResponse.pIds.size() > 0) {
                        person.passengerId = savePassengerListResponse.pIds.get(0);
                    }
                    //添加模式下，刷新PersonListFragment
                    if (getFragmentManager().findFragmentByTag("PersonListFragment") != null) {
                        ((PersonListFragment) getFragmentManager().findFragmentByTag("PersonListFragment")).refreshList(REQUEST_REFRESH);
                    }
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog);
                }
            }
        };
        final Action1<Throwable> errorListener = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable yields a message, with save_failed as the fallback,
                // plus an extra message dialog; any other throwable ends the progress dialog with
                // empty error text.
                String errorTip = "";
                if(throwable instanceof RequestErrorThrowable){
                    errorTip  = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringUtils.isEmpty(errorTip)) {
                        errorTip = getString(R.string.save_failed);
                    }
                    DialogHelper.showMessage(getActivity(),errorTip);
                }
                progressDialog.showError(errorTip);
            }
        };
        // The person keeps its old name unless successListener runs.
        UserApi.savePassengerList(savePassengerListRequest).subscribe(successListener, errorListener);
    }


    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showCostCenterPicker() {
        // Only the first entry of costCenters supplies choices; with no response or an empty list
        // a tip is shown instead.
        if (costCenterResponse != null && costCenterResponse.costCenters.size() != 0) {
            String[] itemTexts = new String[costCenterResponse.costCenters.get(0).selecteItems.size()];
            for (int i = 0; i < costCenterResponse.costCenters.get(0).selecteItems.size(); i++) {
                itemTexts[i] = costCenterResponse.costCenters.get(0).selecteItems.get(i).itemText;
            }
            DialogHelper.createListDialog(getActivity(), R.string.select_costCenter_hint, itemTexts, new DialogHelper.OnCostCenterSelectedListener() {
                @Override
                public void onSelected(int which, String text) {
                    // which indexes the same item list the texts were built from, so the positions
                    // line up.
                    selectedCostCenter = costCenterResponse.costCenters.get(0).selecteItems.get(which);
                    costCenterView.setText(selectedCostCenter.itemText);
                }
            }).show();
        } else {
            View root = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            DialogHelper.showTip(root, "请设置成本中心");
        }
    }
    /**
     * Uses the given view's window token to close the soft keyboard.
     */
    public void hideKeyboard(View view) {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the application's RefWatcher report this fragment if it is still referenced after
        // destruction.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
