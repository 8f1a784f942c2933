/*
 * Checks and assembles a train booking from the passengers in the shared CartCache singleton plus
 * the chosen train, seat, condition and contact models, then submits it through TrainApi. The
 * logged-in user's info is read from DataCache once, at construction. Corporate cost info comes
 * from the DataCache or, failing that, from the network. Dialogs for validation and submit errors
 * are shown on the owning Activity. The two fee fields are written by
 * formatServiceFeeText/formatServiceFeeValue and by calcTotalPrice, and buildAddNewOrderRequest
 * reads corpServiceFee, so one of those must run before an order is built. checkBeforeBooking
 * stops at the first problem it finds and shows a message for it, so callers submit only when it
 * returns true.
 */
package com.quaritia.android.train.helper;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.api.BaseResponse;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.GetCorpCostRequest;
import com.quaritia.android.business.account.GetCorpCostResponse;
import com.quaritia.android.business.account.GetCorpNoteToolTipResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.business.train.AddNewOrderRequest;
import com.quaritia.android.business.train.AddNewOrderResponse;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainCostCenterItem;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.business.train.TrainOrderContactor;
import com.quaritia.android.business.train.TrainOrderRoute;
import com.quaritia.android.business.train.TrainPassengerModel;
import com.quaritia.android.data.AppConfig;
import com.quaritia.android.data.CartCache;
import com.quaritia.android.data.DataCache;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.helper.DialogUtils;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.user.api.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

/**
 *  用于构造订单的逻辑
 */
public class TrainOrderBuilder {
    /**
     * Owning screen; supplies the context, the launching Intent's fee extras, the fragment manager
     * for dialogs, and the finish() call used by showBackDialog.
     */
    Activity activity;
    public TrainOrderBuilder(Activity activity){
        this.activity=activity;
        // Read once here; initCurrentPerson and buildContact use this copy, so later changes to
        // the cache are not seen by this builder.
        userInfo = DataCache.getInstance().getUserInfo(activity.getApplicationContext());
    }

    UserInfoResponse userInfo;
    /**
     * Set by loadCorpCost, either from the cache or from the network response.
     */
    public GetCorpCostResponse corpCostInfo;
    public GetCorpNoteToolTipResponse noteToolTip;
    /**
     * Reports the outcome of loadCorpCost; the message is empty on success and carries the error
     * text on failure.
     */
    public interface ResultCallback{
        public void onResult(boolean success,String msg);
    }
    /**
     * A response already in DataCache under the GetCorpCostResponse class name is used at once and
     * reported as success without any request; otherwise the current corp id is sent to the
     * server. The callback may be null in every branch.
     */
    public void loadCorpCost(final ResultCallback callback){
        BaseResponse response=DataCache.getInstance().getResponse(GetCorpCostResponse.class.getName());
        if(response!=null){
            corpCostInfo= (GetCorpCostResponse) response;
            if(callback!=null){
                callback.onResult(true,"");
            }
            return;
        }
        GetCorpCostRequest request=new GetCorpCostRequest();
        request.corpId= AppConfig.getCorpId(activity.getApplicationContext());
        UserApi.getCorpCost(request).subscribe(
                new Action1<GetCorpCostResponse>() {
                    @Override public void call(GetCorpCostResponse responseData) {
                        onCorpCostLoaded(responseData);
                    }
                    public void onCorpCostLoaded(GetCorpCostResponse response) {
                        corpCostInfo=response;
                        if(callback!=null){
                            callback.onResult(true,"");
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        onCorpCostError(throwable);
                    }
                    public void onCorpCostError(Throwable error) {
                        // Only a RequestErrorThrowable reaches the callback; any other error
                        // leaves corpCostInfo unchanged and the callback is not called.
                        if(error instanceof RequestErrorThrowable){
                            RequestErrorThrowable errorThrowable= (RequestErrorThrowable) error;
                            if(callback!=null){
                                callback.onResult(false,errorThrowable.getMessage());
                            }
                        }
                    }
                });
    }

    public Observable<AddNewOrderResponse> addNewOrder(TrainListModel trainListModel,SeatModel seatModel,TrainConditionModel conditionModel, ContactModel contactModel, PersonModel personModel,boolean isIntercept){
        // The request is built when this method is called, from the cart's state at that moment,
        // not when the Observable is subscribed.
        return TrainApi.addNewOrder(buildAddNewOrderRequest(trainListModel, seatModel, conditionModel, contactModel,personModel, isIntercept));
    }


    /**
     * Re-reads both fees from the launching Intent on every call, overwriting what
     * formatServiceFeeText/formatServiceFeeValue stored. The total is the per-person sum times the
     * cart size.
     */
    public String calcTotalPrice(SeatModel seatModel) {
        int pcount= CartCache.getInstance().persons.size();
        corpServiceFee = activity.getIntent().getStringExtra("corpServiceFee");
        serviceFee = activity.getIntent().getFloatExtra("serviceFee", 0);
        // Example: 2 passengers, seatPrice "100.5", corpServiceFee "20" and serviceFee 5 give 2 ×
        // (100.5 + 20 + 5) = 251, which StringUtils.formatPrice then formats.
        return StringUtils.formatPrice(Double.valueOf( pcount* (StringUtils.toFloat(seatModel.seatPrice)+Float.valueOf(corpServiceFee)+serviceFee)));

    }

    public boolean checkBeforeBooking(TrainConditionModel conditionModel,ContactModel contactModel, CorpPolicyResponse policyResponse,PersonModel personModel,boolean isIntercept) {
        // Cart passengers are checked first through DialogUtils; a failure ends validation here.
        boolean check = DialogUtils.checkPassengers(activity, CartCache.getInstance().persons, 2);

        if (!check) {
            return false;
        }

        // Blocks booking only for public-fee trips that come with a policy response and whose
        // canBook flag is anything other than "T"; private-fee trips skip this check.
        if (!"T".equals(conditionModel.canBook) && conditionModel.isPublicFee == true && policyResponse != null) {//不可预订
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(activity.getString(R.string.can_not_booking));
            messageDialogFragment.show(activity.getFragmentManager(), "");
            return false;
        }
        // Whenever a policy response is present, a reason code must be chosen, whether or not the
        // trip is public-fee.
        if (policyResponse != null && StringUtils.isEmpty(conditionModel.reasonCode)) {
            showMessage(activity.getString(R.string.select_reason2));
            return false;
        }

        // Passengers are checked in cart order, and the first failure returns false, so each
        // attempt shows only one message. For each passenger the checks run as: cost center
        // (public fee only), approval cost center when intercepting, then mobile number when
        // isSend is "0".
        for (int i = 0; i < CartCache.getInstance().persons.size(); i++) {
            PersonModel p= CartCache.getInstance().persons.get(i);
            if (p.costCenterModel == null && conditionModel.isPublicFee == true) {//没有选成本中心
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.setMessage(p.userName + activity.getString(R.string.select_costCenter));
                messageDialogFragment.show(activity.getFragmentManager(), "");
                return false;
            }
            // Does not depend on the passenger, so with a non-empty cart it is decided on the
            // first pass of the loop.
            if (personModel == null && isIntercept) {
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.setMessage("请选择审批的成本中心");
                messageDialogFragment.show(activity.getFragmentManager(), "");
                return false;
            }
            // A passenger with isSend "0" must have a mobile number; isSend is dereferenced here,
            // so it has to be non-null for every passenger who reaches this line.
            if (StringUtils.isEmpty(p.mobile) && p.isSend.equals("0")) {
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.setMessage(p.userName + "请填写手机号码");
                messageDialogFragment.show(activity.getFragmentManager(), "");
                return false;
            }


        }



        // The contact is validated last, after every passenger has passed.
        check = DialogUtils.checkContact(activity, contactModel);
        if (check == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the chosen train, seat, conditions and contact onto the request and adds one
     * TrainPassengerModel per cart person, in cart order.
     */
    public AddNewOrderRequest buildAddNewOrderRequest(TrainListModel trainListModel,SeatModel seatModel,TrainConditionModel conditionModel,ContactModel contactModel, PersonModel personModel,boolean isIntercept){
        AddNewOrderRequest addNewOrderRequest=new AddNewOrderRequest();
        // Each city is sent as a two-element array: station name first, then its pinyin.
        addNewOrderRequest.departCity=new String[]{ trainListModel.fromStationName,trainListModel.fromStationPin};
        addNewOrderRequest.arriveCity=new String[]{ trainListModel.toStationName,trainListModel.toStationPin};
        addNewOrderRequest.departDate=conditionModel.departDate.format("MM月DD日");
        addNewOrderRequest.travelCode=conditionModel.travelCode;
        addNewOrderRequest.travelRemark=conditionModel.travelRemark;
        // Public fee sends "PUB" with the policy of CartCache.currentPerson, so a current person
        // must have been set first, for example by initCurrentPerson. Private fee sends "OWN" with
        // policy id "0" and an empty UID.
        if(conditionModel.isPublicFee){
            addNewOrderRequest.feeType="PUB";
            PersonModel target= CartCache.getInstance().currentPerson;
            addNewOrderRequest.policyID=""+target.policyId;
            addNewOrderRequest.policyUID=target.corpUID;
        }else{
            addNewOrderRequest.feeType="OWN";
            addNewOrderRequest.policyID="0";
            addNewOrderRequest.policyUID="";
        }
        if(conditionModel.isSelfBooking){
            addNewOrderRequest.bookingType="self";
        }else{
            addNewOrderRequest.bookingType="other";
        }
        addNewOrderRequest.contactor=new TrainOrderContactor();
        // The contact id comes from the contact model's passengerID field.
        addNewOrderRequest.contactor.contactID=contactModel.passengerID;
        addNewOrderRequest.contactor.userName=contactModel.userName;
        addNewOrderRequest.contactor.mobilephone=contactModel.mobilephone;

        addNewOrderRequest.route=new TrainOrderRoute();
        addNewOrderRequest.route.trainNumber=trainListModel.trainNumber;
        addNewOrderRequest.route.trainTypeName=trainListModel.trainType;
        addNewOrderRequest.route.fromStationName=trainListModel.fromStationName;
        addNewOrderRequest.route.fromStationPin=trainListModel.fromStationPin;
        addNewOrderRequest.route.depTime=trainListModel.departTime;
        addNewOrderRequest.route.arriveTime=trainListModel.arriveTime;
        addNewOrderRequest.route.toStationName=trainListModel.toStationName;
        addNewOrderRequest.route.toStationPin=trainListModel.toStationPin;
        // Converted to text by string concatenation.
        addNewOrderRequest.route.runTime=""+trainListModel.runTime;
        addNewOrderRequest.route.depDate=trainListModel.departDate;
        addNewOrderRequest.route.arrDate=trainListModel.arriveDate;
        addNewOrderRequest.route.seatId=seatModel.seatId;
        addNewOrderRequest.route.seatName=seatModel.seatName;
        addNewOrderRequest.route.seatPrice=seatModel.seatPrice;

        addNewOrderRequest.rCCode1 = conditionModel.reasonCode;

        addNewOrderRequest.passengers=new ArrayList<TrainPassengerModel>();

        addNewOrderRequest.moreRemarkOne = trainListModel.moreRemarkOne;
        addNewOrderRequest.moreRemarkTwo = trainListModel.moreRemarkTwo;
        addNewOrderRequest.moreRemarkThree = trainListModel.moreRemarkThree;

        addNewOrderRequest.noteTooLTipOne = trainListModel.noteTooLTipOne;
        addNewOrderRequest.noteTooLTipTwo = trainListModel.noteTooLTipTwo;
        addNewOrderRequest.noteTooLTipThree = trainListModel.noteTooLTipThree;

        for(PersonModel p: CartCache.getInstance().persons){
            TrainPassengerModel trainPassengerModel=new TrainPassengerModel();
            trainPassengerModel.passengerId=p.passengerId;
            // Name choice: applyUserName wins when set; otherwise card type 0 uses userName; any
            // other card type uses "Last/First" plus " Middle" when present. Example: lastName
            // "Smith", firstName "John", middleName "Lee" gives "Smith/John Lee"; an empty middle
            // name gives "Smith/John".
            if(p.applyUserName!=null){
                trainPassengerModel.name=p.applyUserName;
            }else if(p.mSelectedCard.cardType==0){
                trainPassengerModel.name=p.userName;
            }else{
                trainPassengerModel.name=p.lastName+"/"+p.firstName+(StringUtils.isEmpty(p.middleName)?"":" "+p.middleName);
            }
            trainPassengerModel.isSend=p.isSend;
            trainPassengerModel.passengerMobile=p.mobile;
            trainPassengerModel.birthDate=p.birthday;
            trainPassengerModel.cardType= StringUtils.getCardType(p.mSelectedCard.cardType);
            trainPassengerModel.cardNumber=p.mSelectedCard.cardNumber;
            trainPassengerModel.corpUID=p.corpUID;
            // Every passenger is sent with insurance count 1 and type 0. The unit price is
            // corpServiceFee, which stays null until formatServiceFeeText or calcTotalPrice has
            // set it.
            trainPassengerModel.insuranceNum=1;
            trainPassengerModel.insuranceType=0;
            trainPassengerModel.insuranceUnitPrice=corpServiceFee;

            // A passenger without a chosen cost center is sent with no cost center item; a chosen
            // one always goes in at index 1.
            if(p.costCenterModel!=null){
                TrainCostCenterItem costCenterItem=new TrainCostCenterItem();
                costCenterItem.ccId=p.costCenterModel.CostCenterListId;
                costCenterItem.ccIndex=1;
                costCenterItem.ccValue=p.costCenterModel.CostCenterListName;
                trainPassengerModel.costCenterItems.add(costCenterItem);
            }

            // These are request-level fields set inside the passenger loop. They get the same
            // values on each pass, and they are never set when the cart is empty.
            if (personModel != null && isIntercept) {
                addNewOrderRequest.approvalCostID = "" + personModel.costCenterModel.CostCenterListId;//审批成本中心ID
                addNewOrderRequest.costCenterType = "" + personModel.costCenterModel.CostCenterListType;//审批成本中心类型
                addNewOrderRequest.costCenter = personModel.costCenterModel.CostCenterListName;
                addNewOrderRequest.IsIntercepted = true;
            }
            addNewOrderRequest.passengers.add(trainPassengerModel);
        }

        return addNewOrderRequest;
    }

    /**
     * Holds the last formatted service fee as a float; written by formatServiceFeeValue and
     * calcTotalPrice, read by calcTotalPrice.
     */
    float serviceFee;
    /**
     * Holds the last corporate service fee as text; written by formatServiceFeeText and
     * calcTotalPrice, read by calcTotalPrice and as each passenger's insurance unit price.
     */
    String corpServiceFee;
    /**
     * Parses the fee text and stores it in corpServiceFee without a trailing ".0" for whole
     * numbers. It returns the value prefixed with "￥", and only the symbol (span 0 to 1) is set to
     * 12dp. Example: "15.0" is stored as "15" and shown as "￥15". Non-numeric text makes
     * Float.valueOf throw NumberFormatException before the field changes.
     */
    public SpannableString formatServiceFeeText(String feeText) {
        float fee = Float.valueOf(feeText);
        String s;
        if (StringUtils.hasDecimal(fee)) {
            s = "" + StringUtils.formatDecimal(fee);
        } else {
            s = "" + (int) fee;
        }
        corpServiceFee = s;
        s = "￥" + s;
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    /**
     * Same formatting as formatServiceFeeText, but it stores the parsed formatted string, so
     * serviceFee holds the value as displayed, not the raw argument.
     */
    public SpannableString formatServiceFeeValue(float fee) {
        String s;
        if (StringUtils.hasDecimal(fee)) {
            s = "" + StringUtils.formatDecimal(fee);
        } else {
            s = "" + (int) fee;
        }
        serviceFee = Float.valueOf(s);
        s = "￥" + s;
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    /**
     * Empties the cart and puts the logged-in user in it as the only passenger and as
     * currentPerson. The user is marked as an employee, so getCorpIds and assignCostCenters key
     * them by their own corpUID.
     */
    public void initCurrentPerson(){
        CartCache cart= CartCache.getInstance();
        if(cart.persons!=null){
            cart.persons.clear();
        }
        PersonModel personModel=new PersonModel();
        personModel.userName=userInfo.userName;
        personModel.email=userInfo.userEmail;
        personModel.firstName=userInfo.firstName;
        personModel.birthday=userInfo.birthday;
        personModel.middleName=userInfo.middleName;
        personModel.lastName=userInfo.lastName;
        personModel.mobile=userInfo.mobile;
        personModel.policyId=userInfo.policyID;
        personModel.corpUID=""+userInfo.uid;
        personModel.cardList=userInfo.cardList;
        personModel.defaultCostCenter=userInfo.defaultCostCenter;
        personModel.approvalType=userInfo.approvalType;
        personModel.isEmployee=true;
        // The cart list is cleared when it exists and created when it is null, so the add below
        // always has a list.
        if(cart.persons==null){
            cart.persons=new ArrayList<PersonModel>();
        }
        cart.persons.add(personModel);
        cart.currentPerson=personModel;
    }
    /**
     * Returns a new contact built from the logged-in user's name, mobile and uid.
     */
    public ContactModel buildContact(ContactModel contactModel){
        ContactModel contact=new ContactModel();
        contact.userName=userInfo.userName;
        contact.mobilephone=userInfo.mobile;
        contact.uId=userInfo.uid;
        return contact;
    }

    /**
     * 显示确认返回上一级的对话框
     */
    public boolean showBackDialog(final Toolbar mToolbar) {
        // Always returns false right after the dialog is shown; the user's choice arrives later
        // through the button callbacks.
        View view = LayoutInflater.from(activity).inflate(R.layout.back_layout, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                super.onNegative(materialDialog);
                materialDialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                materialDialog.dismiss();
                // On confirm, the toolbar background is made fully opaque (alpha 255) before the
                // activity finishes.
                mToolbar.getBackground().setAlpha(255);
                activity.finish();
            }

        });
        builder.show();
        return false;
    }

    /**
     * 提交的时候出错
     */
    public void showSubmitError(String errorMessage) {
        // An empty error message is replaced by the generic submit-failed string.
        showMessage(StringUtils.isEmpty(errorMessage) ?
                activity.getString(R.string.submit_order_failed) : errorMessage);
    }

    /**
     * Every message dialog in this class goes through a new MessageDialogFragment shown with an
     * empty tag.
     */
    public void showMessage(String message){
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setMessage(message);
        messageDialogFragment.show(activity.getFragmentManager(), "");
    }

    //检查输入框中不应有特殊字符
    public boolean hasNoSpecialChars(String contactName) {
        // Scans one character at a time and stops at the first special character; an empty name
        // returns true.
        boolean noSpecialChar = true;
        for (int i = 0; i < contactName.length(); i++) {
            if (containsSpecialChar(String.valueOf(contactName.charAt(i)))) {
                noSpecialChar = false;
                break;
            }
        }
        return noSpecialChar;
    }
    //检查给定字符是否包含特殊字符
    public boolean containsSpecialChar(String charString) {
        // The pattern is one character class, so matches() is true only for a string of exactly
        // one listed character. For example, "@" matches, while "a" and "@@" do not.
        String REG_SPECIAL_CHAR = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return charString.matches(REG_SPECIAL_CHAR);
    }

    /**
     * Employees contribute their own corpUID and other passengers contribute the given mCorpId.
     * The set removes duplicates, and the array order follows the HashSet, not the cart. Example:
     * two employees with "10" and one guest with mCorpId "10" give ["10"].
     */
    public String[] getCorpIds(String mCorpId){
        Set<String> corpIds = new HashSet<>();
        for(PersonModel p: CartCache.getInstance().persons){
            if (p.isEmployee) {
                corpIds.add(p.corpUID);
            }else {
                corpIds.add(mCorpId);
            }
        }
        return corpIds.toArray(new String[corpIds.size()]);
    }

    /**
     * Uses the same key rule as getCorpIds to pick each passenger's cost center list from the map.
     * A defaultCostCenter of 0 means no preselection. A non-zero default selects the first model
     * with that id, and when none matches, the passenger's costCenterModel is left as it was.
     */
    public void assignCostCenters(HashMap<String,GetCostCenterModel[]> centers,String mCorpId){
        for(PersonModel p: CartCache.getInstance().persons){
            if (p.isEmployee) {
                p.getCostCenterModels = centers.get(p.corpUID);
            }else {
                p.getCostCenterModels = centers.get(mCorpId);
            }

            if (p.defaultCostCenter != 0) {
                for (GetCostCenterModel centerModel : p.getCostCenterModels) {
                    if (p.defaultCostCenter == centerModel.CostCenterListId) {
                        p.costCenterModel = centerModel;
                        break;
                    }
                }
            }
        }
    }

}
