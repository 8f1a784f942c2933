/*
 * Backs the flight order form: it loads company cost data, contacts, user info and insurance
 * through Rx calls, and it prices, validates and assigns cost centers for the passengers in the
 * cart. Each load stores its response in a public field and then reports through the shared
 * ResultCallback, so callback must be set before any load starts. Every load signals success with
 * the same onResult(true, null), so a caller that runs several loads has to read the fields to see
 * which one finished. Much of the state is shared with other screens: the CartCache passenger
 * list, the BookingState flight choices and the static FlightConfig flags.
 */
package com.quaritia.android.flight.date;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.GetContactRequest;
import com.quaritia.android.business.account.GetContactResponse;
import com.quaritia.android.business.account.GetCorpCostRequest;
import com.quaritia.android.business.account.GetCorpCostResponse;
import com.quaritia.android.business.account.GetCorpNoteToolTipResponse;
import com.quaritia.android.business.account.GetInsuranceModel;
import com.quaritia.android.business.account.GetInsuranceRequest;
import com.quaritia.android.business.account.GetInsuranceResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.business.flight.CommonDeliveryAddressModel;
import com.quaritia.android.business.flight.CorpAddressModel;
import com.quaritia.android.business.flight.DeliveryModel;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.GetDeliveryTypesRequest;
import com.quaritia.android.business.flight.GetDeliveryTypesResponse;
import com.quaritia.android.business.flight.SaveOnlineOrderRequest;
import com.quaritia.android.business.flight.SaveOnlineOrderResponse;
import com.quaritia.android.business.flight.ZQAddressModel;
import com.quaritia.android.data.AppConfig;
import com.quaritia.android.data.BookingState;
import com.quaritia.android.data.CartCache;
import com.quaritia.android.data.DataCache;
import com.quaritia.android.flight.activity.FlightFillOrderActivity;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.flight.model.FlightInsuranceFilterModel;
import com.quaritia.android.flight.model.FlightPolicyRuleModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class FillOrderPresenter extends BasePresenter {

    /**
     * Receives the outcome of every load method here; it is dereferenced without a null check, so
     * assign it before calling any of them.
     */
    public ResultCallback callback;
    public GetContactResponse contactResponse;
    /**
     * Holds the error code from the most recent RequestErrorThrowable raised by loadContact; it is
     * not reset when a later load succeeds.
     */
    public int contactErrorCode;
    /**
     * Set by loadCorpCost before the callback fires, so it can be read inside onResult(true,
     * null).
     */
    public GetCorpCostResponse corpCostResponse;
    public int corpCostErrorCode;
    /**
     * Recomputed by updateNeedInsurance from the leisure/business and policy flags; it stays false
     * until that method runs.
     */
    public boolean needInsurance = false;
    public GetInsuranceResponse insuranceResponse;
    /**
     * Rebuilt by groupInsurances. A category list stays null when that category had no offers or
     * only a single free one.
     */
    public FlightInsuranceFilterModel insuranceFilter;
    public GetCorpNoteToolTipResponse noteToolTipResponse;
    public CommonDeliveryAddressModel commonAddress;
    public CorpAddressModel corpAddress;
    public ZQAddressModel zqAddress;
    public DeliveryModel delivery;

    @Override
    protected void setupComponent() {
        // Injects this presenter's dependencies through the component returned by getComponent.
        getComponent().inject(this);
    }

    /**
     * Requests cost data for the company id stored in AppConfig. On success it stores the response
     * and reports success. Only a RequestErrorThrowable records an error code and reports failure
     * with its message; any other throwable produces no callback.
     */
    public void loadCorpCost(FlightFillOrderActivity activity) {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = AppConfig.getCorpId(activity.getApplicationContext());
        UserApi.getCorpCost(request)
                .subscribe(new Action1<GetCorpCostResponse>() {
                        @Override
                        public void call(GetCorpCostResponse response) {
                            handleCorpCost(response);
                        }
                    public void handleCorpCost(GetCorpCostResponse response) {
                        corpCostResponse = response;
                        callback.onResult(true, null);
                    }
                },new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    handleCorpCostError(error);
                                }
                                public void handleCorpCostError(Throwable throwable) {
                                    if(throwable instanceof RequestErrorThrowable){
                                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                        corpCostErrorCode = error.getErrorCode();
                                        callback.onResult(false, error.getMessage());
                                    }
                                }
                            }
                );
    }

    /**
     * Same pattern as loadCorpCost for the contact list of the given company id: it stores the
     * response or the RequestErrorThrowable code before calling back.
     */
    public void loadContact(int corpId) {

        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        UserApi.getContact(request)
                .subscribe(new Action1<GetContactResponse>() {
                        @Override
                        public void call(GetContactResponse response) {
                            handleContact(response);
                        }
                        public void handleContact(GetContactResponse response) {
                            contactResponse = response;
                            callback.onResult(true, null);
                        }
                    }
                ,new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            handleContactError(error);
                        }
                        public void handleContactError(Throwable throwable) {
                            if(throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                contactErrorCode = error.getErrorCode();
                                callback.onResult(false, error.getMessage());
                            }
                        }
                            }
                );
    }

    /**
     * Builds the request from the OTAType in the current BookingState search condition, read when
     * this method is called. It returns the Observable unsubscribed, so the caller decides when
     * the request runs.
     */
    public Observable<GetDeliveryTypesResponse> fetchDeliveryTypes() {
        GetDeliveryTypesRequest request = new GetDeliveryTypesRequest();
        request.oTAType = BookingState.getInstance().searchCondition.OTAType;
        return FlightApi.getDeliveryTypes(request);
    }

    /**
     * Passes the request straight to FlightApi and leaves subscription and result handling to the
     * caller.
     */
    public Observable<SaveOnlineOrderResponse> saveOnlineOrder(SaveOnlineOrderRequest request) {
        return FlightApi.saveOnlineOrder(request);
    }

    /**
     * Fetches user info only to report success or failure; the response itself is not kept in a
     * field.
     */
    public void loadUserInfo() {
        UserInfoRequest request = new UserInfoRequest();
        UserApi.getUserInfo(request)
                .subscribe(
                        new Action1<UserInfoResponse>() {
                            @Override
                            public void call(UserInfoResponse response) {
                                handleUserInfo(response);
                            }

                            public void handleUserInfo(UserInfoResponse response) {
                                callback.onResult(true, null);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                handleUserInfoError(error);
                            }

                            public void handleUserInfoError(Throwable throwable) {
                                if(throwable instanceof RequestErrorThrowable){
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    callback.onResult(false, error.getMessage());
                                }
                            }
                        });
    }

    /**
     * On success it stores the response and runs groupInsurances before calling back, so
     * insuranceFilter and each passenger's default insurances are ready inside onResult.
     */
    public void loadInsurance() {
        GetInsuranceRequest request = new GetInsuranceRequest();
        UserApi.getInsurance(request)
                .subscribe(new Action1<GetInsuranceResponse>() {
                        @Override
                        public void call(GetInsuranceResponse response) {
                            handleInsurance(response);
                        }

                        public void handleInsurance(GetInsuranceResponse response) {
                            insuranceResponse = response;
                            groupInsurances();
                            callback.onResult(true, null);
                        }
                },
                new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            handleInsuranceError(error);
                        }

                        public void handleInsuranceError(Throwable throwable) {
                    }
        });
    }

    /**
     * Splits the offers by groupId into accident (1), combination (2) and cancellation (3); any
     * other groupId is dropped. It then moves a zero-priced offer to the front of each list and
     * gives every cart passenger the first offer of each kept list as a default. Requires
     * insuranceResponse and its insurances list to be non-null.
     */
    public void groupInsurances() {
        ArrayList<GetInsuranceModel> accidentInsurances = new ArrayList<>();
        ArrayList<GetInsuranceModel> combinationInsurances = new ArrayList<>();
        ArrayList<GetInsuranceModel> cancelInsurances = new ArrayList<>();
        for(GetInsuranceModel item: insuranceResponse.insurances) {
            switch (item.groupId) {
                case 1:
                    accidentInsurances.add(item);
                    break;
                case 2:
                    combinationInsurances.add(item);
                    break;
                // Case 3 falls into default, which only breaks, so cancellation offers are added
                // exactly once.
                case 3:
                    cancelInsurances.add(item);
                default:
                    break;
            }
        }

        // Each loop overwrites the index whenever it meets a free offer, so the last free offer
        // found wins. Example: prices [30, 0, 20] give index 1.
        int accidentIndex = -1;
        for(GetInsuranceModel insurance: accidentInsurances) {
            accidentIndex = insurance.insOnePrice == 0 ? accidentInsurances.indexOf(insurance) : accidentIndex;
        }

        int combinationIndex = -1;
        for(GetInsuranceModel insurance: combinationInsurances) {
            combinationIndex = insurance.insOnePrice == 0 ? combinationInsurances.indexOf(insurance) : combinationIndex;
        }

        int cancelIndex = -1;
        for(GetInsuranceModel insurance: cancelInsurances) {
            cancelIndex = insurance.insOnePrice == 0 ? cancelInsurances.indexOf(insurance) : cancelIndex;
        }

        if(accidentIndex != -1) {
            // Moves the free offer to position 0 and shifts the others back. [30, 0, 20] becomes
            // [0, 30, 20], so the default given to passengers below is the free option.
            accidentInsurances.add(0, accidentInsurances.remove(accidentIndex) );
        }

        if(combinationIndex != -1) {
            combinationInsurances.add(0, combinationInsurances.remove(combinationIndex) );
        }

        if(cancelIndex != -1) {
            cancelInsurances.add(0, cancelInsurances.remove(cancelIndex));
        }

        insuranceFilter = new FlightInsuranceFilterModel();
        // A category is kept when it has two or more offers, or a single paid one. A lone free
        // offer such as [0] leaves the filter list null, which hides that category and skips it in
        // the passenger loop.
        if(accidentInsurances.size() != 0 &&
                (accidentInsurances.size() != 1 || accidentInsurances.get(0).insOnePrice != 0)) {
            insuranceFilter.accidentInsurances = accidentInsurances;
        }
        if(combinationInsurances.size() != 0 &&
                (combinationInsurances.size() != 1 || combinationInsurances.get(0).insOnePrice != 0)) {
            insuranceFilter.combinationInsurances = combinationInsurances;
        }
        if(cancelInsurances.size() != 0 &&
                (cancelInsurances.size() != 1 || cancelInsurances.get(0).insOnePrice != 0)) {
            insuranceFilter.cancelInsurances = cancelInsurances;
        }
        // Overwrites any insurance already chosen on each cart passenger with the first offer of
        // each kept category; categories left null keep the passenger's existing value.
        for(PersonModel person : CartCache.getInstance().passengers) {
            if(insuranceFilter.accidentInsurances != null) {
                person.accidentInsurances = insuranceFilter.accidentInsurances.get(0);
            }
            if(insuranceFilter.combinationInsurances != null) {
                person.combinationInsurances = insuranceFilter.combinationInsurances.get(0);
            }
            if(insuranceFilter.cancelInsurances != null) {
                person.cancelInsurances = insuranceFilter.cancelInsurances.get(0);
            }
        }
    }

    /**
     * Matches each person's cost center to a selectable item by itemText and copies that item's
     * costHeads and id onto the person. Persons with no costCenter are skipped. If several items
     * share the same text, the last match wins. The input list is changed in place and returned.
     */
    public ArrayList<PersonModel> assignCostCenters(ArrayList<PersonModel> persons, ArrayList<CostCenterSelectItem> costCenterItems) {
        for (int k = 0; k < persons.size(); k ++ ){
            for(int i = 0; i < costCenterItems.size(); i++){
                if(persons.get(k).costCenter!=null && persons.get(k).costCenter.itemText.equals(costCenterItems.get(i).itemText)){
                    persons.get(k).costCenter.costHeads = costCenterItems.get(i).costHeads;
                    persons.get(k).costId = costCenterItems.get(i).id;
                }

            }
        }
        return persons;
    }

    /**
     * Total = per-passenger fare (adultPrice + adultTax + serverFee, summed over both legs on a
     * round trip) × passenger count + insurance + extraFee, plus delivery. Example, one way: 500 +
     * 50 + 20 = 570; with 2 passengers that is 1140; plus 60 insurance gives 1200; with delivery
     * and feeRule 10 it becomes 1210.
     */
    public SpannableString buildTotalPrice(Context context, int totalInsurancePrice, int extraFee, DeliveryModel deliver, double feeRule) {
        int numberOfPassenger = CartCache.getInstance().passengers.size();
        BookingState bookingState = BookingState.getInstance();
        FlightClassModel model = bookingState.departFlightClass;
        float total = model.adultPrice + model.adultTax + model.serverFee;
        if (!FlightConfig.isOneWay) {
            FlightClassModel returnModel = bookingState.returnFlightClass;
            float returnTotal = returnModel.adultPrice + returnModel.adultTax + returnModel.serverFee;
            total += returnTotal;
        }
        // The fare is multiplied by the passenger count, but totalInsurancePrice and extraFee are
        // added once, as totals that the caller has already computed.
        total = total * (float) numberOfPassenger + (float) totalInsurancePrice + (float) extraFee;

        if(deliver != null) {
            // the delivery fee is charged for each leg
            total = (float) (total + (FlightConfig.isOneWay ? feeRule : 2 * feeRule));
        }
        // Prefixes the rmb string resource and makes character 0 of the result 12dp.
        String text = context.getString(R.string.rmb) + StringUtils.formatPrice(Double.valueOf(total));
        SpannableString price = new SpannableString(text);
        price.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return price;
    }

    /**
     * Returns the single-offer price, doubled on a round trip, when buyInsuranceNumber is
     * positive; otherwise 0. The price is not multiplied by buyInsuranceNumber.
     */
    public int insurancePrice(GetInsuranceModel model) {
        if(model.buyInsuranceNumber > 0 ) {
            return !FlightConfig.isOneWay ? model.insOnePrice * 2 : model.insOnePrice;
        }
        return 0;
    }

    /**
     * Adds up the non-zero price of each passenger's chosen accident, combination and cancellation
     * offers, then doubles the sum on a round trip. Example: two passengers with a 30 accident
     * offer each, round trip: 60 × 2 = 120.
     */
    public int totalInsurancePrice() {
        int insurancePrice = 0;
        ArrayList<PersonModel> passengers =  CartCache.getInstance().passengers;
        for (PersonModel person : passengers) {
            if(person.accidentInsurances != null && person.accidentInsurances.insOnePrice != 0) {
                insurancePrice += person.accidentInsurances.insOnePrice;
            }
            if(person.combinationInsurances != null && person.combinationInsurances.insOnePrice != 0) {
                insurancePrice += person.combinationInsurances.insOnePrice;
            }
            if(person.cancelInsurances != null && person.cancelInsurances.insOnePrice != 0) {
                insurancePrice += person.cancelInsurances.insOnePrice;
            }
        }

        insurancePrice = FlightConfig.isOneWay ? insurancePrice : 2 * insurancePrice;

        return insurancePrice;
    }
    /**
     * Leisure bookings always need insurance. For business bookings without the company policy,
     * policyId 0 means insurance is needed; otherwise it follows the cart policy's insuranceRc
     * being "T". With the company policy it is false until a CorpPolicyResponse is cached, and
     * then it follows FlightConfig.insuranceRc.
     */
    public void updateNeedInsurance() {
        if(!FlightConfig.isBusiness) {
            needInsurance = true;
            return;
        }
        if(!FlightConfig.useCorpPolicy) {
            if (CartCache.getInstance().policy.policyId == 0) {
                needInsurance = true;
            } else {
                needInsurance = "T".equalsIgnoreCase(CartCache.getInstance().policy.insuranceRc);
            }
        } else {
            if (DataCache.getInstance().get(CorpPolicyResponse.class.getName()) == null) {
                needInsurance = false;
            } else {
                needInsurance = "T".equalsIgnoreCase(FlightConfig.insuranceRc);
            }
        }
    }

    /**
     * Shows the adult tax truncated to an int, e.g. 50.9 becomes "￥50". The first character is set
     * to 12dp, and so is the last occurrence of the rmb resource string in the text.
     */
    public SpannableString taxSpan(FlightClassModel flightClassModel, Context context) {
        String text = "￥"+ ((int)flightClassModel.adultTax );
        SpannableString tax = new SpannableString(text);
        tax.setSpan(new AbsoluteSizeSpan(12, true), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.lastIndexOf(context.getString(R.string.rmb));
        tax.setSpan(new AbsoluteSizeSpan(12, true), start,start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tax;
    }

    public SpannableString priceSpan(FlightClassModel flightClassModel) {
        // The price is cast to int, so the fraction is dropped: 512.7 is shown as "￥512".
        SpannableString price = new SpannableString("￥"+ ((int) flightClassModel.adultPrice));
        price.setSpan(new AbsoluteSizeSpan(12, true), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return price;
    }

    /**
     * Builds "￥<serverFee>/份". The leading symbol and the last occurrence of the rmb resource
     * string become 12dp; the tail from the final "/" becomes 14dp and takes the normal_day
     * colour.
     */
    public SpannableStringBuilder serviceFeeSpan(Context context, ArrayList<PersonModel> persons) {
        String text = "￥"+ BookingState.getInstance().departFlightClass.serverFee + "/份";
        SpannableString server = new SpannableString(text);
        server.setSpan(new AbsoluteSizeSpan(12, true), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.lastIndexOf(context.getString(R.string.rmb));
        server.setSpan(new AbsoluteSizeSpan(12, true), start,start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = text.lastIndexOf("/"); int end = text.length();
        server.setSpan(new AbsoluteSizeSpan(14,true), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder  numberSpan = new SpannableStringBuilder(server);
        numberSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return  numberSpan;
    }

    public SpannableString peopleSpan(Context context) {
        // Builds the fixed text "￥1.0/<people>" with a normal_day-coloured tail from "/" to the
        // end.
        SpannableStringBuilder perNumber = new SpannableStringBuilder("￥" + 1.0 + "/" + context.getString(R.string.flight_people));
        // index of the "/" after "￥1.0"
        int start = 4; int end = perNumber.length();
        perNumber.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString feeTag = new SpannableString(perNumber);
        feeTag.setSpan(new AbsoluteSizeSpan(12, true),0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Rebuilds the same text only to locate the "/" again; 12dp is then applied to both the
        // leading symbol and that tail.
        String text = "￥" + 1.0 + "/" + context.getString(R.string.flight_people);
        start = text.lastIndexOf("/");
        end = text.length();
        SpannableString numberFont = new SpannableString(feeTag);
        numberFont.setSpan(new AbsoluteSizeSpan(12, true),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  numberFont;
    }

    /**
     * Builds "￥<insOnePrice>/<copy>". The tail from the last "/" is coloured normal_day and, like
     * the leading symbol, set to 12dp.
     */
    public SpannableString copySpan(Context context, GetInsuranceModel insuranceModel) {
        String text = "￥"+ insuranceModel.insOnePrice + "/" + context.getString(R.string.flight_copy);
        int start = text.lastIndexOf("/"); int end = text.length();
        SpannableStringBuilder coloured = new SpannableStringBuilder(text);
        coloured.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)),start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString content = new SpannableString(coloured);
        content.setSpan(new AbsoluteSizeSpan(12,true),0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString copyPrice = new SpannableString(content);
        copyPrice.setSpan(new AbsoluteSizeSpan(12,true),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  copyPrice;
    }

    /**
     * returnRuleModel is checked against return-leg reasons and departRuleModel against depart-leg
     * reasons.
     */
    public String checkBookingReason(Context context,FlightPolicyRuleModel departRuleModel, FlightPolicyRuleModel returnRuleModel, boolean isShowReturn,
                                     PersonModel personModel, int setApprovalId){
        // Returns the message for the first failed check, or this empty string when every check
        // passes. The checks run in this order: policy reasons for the depart leg and then the
        // return leg, a cost center for each passenger, approval, and SMS mobile numbers.
        String checkMessage = "";
        if(FlightConfig.isBusiness){
            // Policy checks run only for business bookings with checkPolicy on. Within a leg the
            // else-if chain reports only the first missing reason: pre-days, then price, then
            // discount, then whether the flight may be booked at all.
            if(FlightConfig.checkPolicy){
                BookingState bookingState = BookingState.getInstance();
                if (departRuleModel != null) {
                    if (!departRuleModel.isPreDaysLegal && bookingState.departPreDaysReason == null) {
                        return context.getString(R.string.reason_predays_title);
                    } else if (!departRuleModel.isPriceLegal && bookingState.departPriceReason == null) {
                        return context.getString(R.string.reason_price_title);
                    }else if (!departRuleModel.isDiscountLegal && bookingState.departDiscountReason == null) {
                        return context.getString(R.string.reason_discount_title);
                    }else if(!"T".equals(departRuleModel.isFltBooking)){
                        return context.getString(R.string.can_not_booking);
                    }
                }
                // The return leg is checked only when it is shown, even if a return rule model is
                // present.
                if (returnRuleModel != null && isShowReturn) {
                    bookingState = BookingState.getInstance();
                    if (!returnRuleModel.isPreDaysLegal && bookingState.returnPreDaysReason == null) {
                        return context.getString(R.string.reason_predays_title);
                    } else if (!returnRuleModel.isPriceLegal && bookingState.returnPriceReason == null) {
                        return context.getString(R.string.reason_price_title);
                    }else if (!returnRuleModel.isDiscountLegal && bookingState.returnDiscountReason == null) {
                        return context.getString(R.string.reason_discount_title);
                    }else if(!"T".equals(returnRuleModel.isFltBooking)){
                        return context.getString(R.string.can_not_booking);
                    }
                }
            }
        }

        if(FlightConfig.isBusiness){
            // The first business passenger without a costCenterModel produces a message with that
            // passenger's name.
            for(PersonModel person : CartCache.getInstance().passengers){
                if(person.costCenterModel==null) {
                    return person.applyUserName + context.getString(R.string.select_costCenter);
                }
            }
        }

        // Approval counts as missing only when there is neither an approver person nor a non-zero
        // approval id.
        if(FlightConfig.isBusiness && personModel==null && setApprovalId==0){
            return context.getString(R.string.select_approval1);
        }

        // Checked for both leisure and business bookings: any passenger who asks for SMS must have
        // a mobile number.
        for(PersonModel person : CartCache.getInstance().passengers){
            if(person.isSendSMS){
                if(StringUtils.isEmpty(person.mobile)) {
                    return person.applyUserName + " 请填写手机号码";
                }
            }
        }
        return checkMessage;
    }

    /**
     * Checks one character at a time and returns false at the first special character. An empty
     * string returns true.
     */
    public boolean isValidText(String text) {
        boolean flag = true;
        int i = 0;
        for (; i < text.length(); ) {
            String character = String.valueOf(text.charAt(i));
            if(isSpecialChar(character)) {
                flag = false;
                break;
            }
            i += 1;
        }
        return flag;
    }

    /**
     * String.matches must match the whole input, so this is true only for a one-character string
     * from the class; any longer input returns false.
     */
    public boolean isSpecialChar(String input){
        return input.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    }

    /**
     * Employees contribute their own corpUID and all other passengers contribute systemCorpUid.
     * The set removes duplicates, so two employees with the same UID plus one guest give 2
     * entries. HashSet order is not defined.
     */
    public String[] collectCorpUids(String systemCorpUid) {
        Set<String> set = new HashSet<>();
        for (PersonModel person : CartCache.getInstance().passengers) {
            if(person.isEmployee) {
                set.add(person.corpUID);
            } else {
                set.add(systemCorpUid);
            }
        }
        return set.toArray(new String[set.size()]);
    }

    /**
     * costCentersByUid must contain an entry for every UID from collectCorpUids. A missing key leaves
     * getCostCenterModels null, and the loop below then throws when a default cost center is set.
     */
    public void assignCostCenterModels(HashMap<String, GetCostCenterModel[]> costCentersByUid, String systemCorpUid) {

        // Each passenger gets the cost-center list for its own UID, or for systemCorpUid if it is
        // not an employee, matching the keys built by collectCorpUids.
        for (PersonModel person : CartCache.getInstance().passengers) {
            if(person.isEmployee) {
                person.getCostCenterModels = costCentersByUid.get(person.corpUID);
            } else {
                person.getCostCenterModels = costCentersByUid.get(systemCorpUid);
            }

            // defaultCostCenter 0 means no default. Otherwise the first model whose
            // CostCenterListId matches is selected. With no match, costCenterModel keeps its
            // previous value.
            if(person.defaultCostCenter != 0) {
                for(GetCostCenterModel model : person.getCostCenterModels) {
                    if(person.defaultCostCenter == model.CostCenterListId) {
                        person.costCenterModel = model;
                        break;
                    }
                }
            }
        }
    }

    // persons with a cost center, filtered by approval type, one per cost center
    public ArrayList<PersonModel> getSelectedPersons(boolean postData){
        // Only passengers with a cost center qualify. Employees with approvalType 0 are always
        // left out, employees with approvalType 2 are left out unless postData is true, and
        // non-employees are always kept.
        ArrayList<PersonModel> passengers = new ArrayList<>();
        for (PersonModel person : CartCache.getInstance().passengers){
            if(person.costCenterModel!= null){

                if(person.approvalType == 2 && !postData && person.isEmployee ){
                    continue;
                }

                if(person.approvalType == 0 && person.isEmployee ){
                    continue;
                }
                passengers.add(person);
            }
        }

        //删除重复项
        for (int k = 0; k<passengers.size() -1 ;k++){
            for (int j = passengers.size()-1; j > k;j--){
                if (passengers.get(j).costCenterModel.CostCenterListId == passengers.get(k).costCenterModel.CostCenterListId && passengers.get(j).costCenterModel.CostCenterListType == passengers.get(k).costCenterModel.CostCenterListType){
                    passengers.remove(j);
                }
            }
        }
        return passengers;
    }


    /**
     * Counts passengers with a costCenterModel and compares the count to the cart size, so an
     * empty cart returns true.
     */
    public boolean allPersonsHaveCostCenter(){
        int i = 0;
        for(PersonModel person : CartCache.getInstance().passengers) {
            if(person.costCenterModel!=null) {
                ++ i;
            }
        }
        return i == CartCache.getInstance().passengers.size() ? true : false;
    }

    /**
     * success is true with a null message after a load succeeds, and false with the request's
     * error message after a RequestErrorThrowable.
     */
    public interface ResultCallback {
        void onResult(boolean success, String message);
    }
}
