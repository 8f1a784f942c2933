/*
 * Wraps the hotel booking calls for one activity. Card validation, guarantee policy, bank list and
 * order submission return Observables for the caller to subscribe to. getContact and getCorpCost
 * subscribe themselves, store the response in a public field and report through
 * HotelOrderCallback. It also encrypts text with a class-wide key and checks input for
 * punctuation.
 */
package com.quaritia.android.hotel.order;

import android.app.Activity;

import com.quaritia.android.business.account.GetContactRequest;
import com.quaritia.android.business.account.GetContactResponse;
import com.quaritia.android.business.account.GetCorpCostRequest;
import com.quaritia.android.business.account.GetCorpCostResponse;
import com.quaritia.android.business.hotel.GetGuaranteePolicyRequest;
import com.quaritia.android.business.hotel.GetGuaranteePolicyResponse;
import com.quaritia.android.business.hotel.GetLongCooperativeBanksRequest;
import com.quaritia.android.business.hotel.GetLongCooperativeBanksResponse;
import com.quaritia.android.business.hotel.SubmitHotelOrderRequest;
import com.quaritia.android.business.hotel.SubmitHotelOrderResponse;
import com.quaritia.android.business.hotel.ValidateCreditCardRequest;
import com.quaritia.android.business.hotel.ValidateCreditCardResponse;
import com.quaritia.android.cache.DataCache;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelBankModel;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.CryptoUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class HotelOrderHelper {
    /**
     * Static, so every instance and every call encrypts with the same key.
     */
    static final private String encryptKey = "12345678901234567890123456789012";
    Activity activity;
    boolean enabled = true;

    /**
     * Filled by the subscribing methods; each stays null until its request succeeds.
     */
    public GetContactResponse contactResponse;
    public GetCorpCostResponse corpCostResponse;
    public ValidateCreditCardResponse creditCardResponse;
    public GetGuaranteePolicyResponse guaranteePolicyResponse;

    public SubmitHotelOrderResponse submitOrderResponse;

    /**
     * Must be set through setConditionModel before submitHotelOrder, which reads submitCached from
     * it.
     */
    private HotelConditionModel conditionModel;

    public GetLongCooperativeBanksResponse longCooperativeBanksResponse;

    public HotelOrderHelper(Activity activity) {
        this.activity = activity;
    }

    public String encrypt(String content) {
        return CryptoUtils.encrypt(content, encryptKey);
    }


    public Observable<ValidateCreditCardResponse> validateCreditCard(String cardNumber) {
        return HotelApi.validateCreditCard(buildValidateCreditCardRequest(cardNumber));
    }

    public ValidateCreditCardRequest buildValidateCreditCardRequest(String cardNumber) {
        ValidateCreditCardRequest result = new ValidateCreditCardRequest();
        result.cardNumber = cardNumber;
        return result;
    }

    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        return HotelApi.getGuaranteePolicy(request);
    }

    /**
     * Stores the result in contactResponse on success. A failure is reported to the callback, with
     * the message of a RequestErrorThrowable or an empty one for any other error.
     */
    public void getContact(int corpId, final HotelOrderCallback callback) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;

        UserApi.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
                contactResponse = response;
                if(callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if(callback != null) {
                        callback.onResult(false, error.getMessage());
                    }
                } else if(callback != null) {
                    callback.onResult(false, "");
                }
            }
        });
    }

    public Observable<ArrayList<HotelBankModel>> getLongCooperativeBanks() {
        GetLongCooperativeBanksRequest request = new GetLongCooperativeBanksRequest();
        return HotelApi.getLongCooperativeBanks(request);
    }

    public Observable<SubmitHotelOrderResponse> submitHotelOrder(SubmitHotelOrderRequest request) {
        // submitCached picks HotelApi's cached submit variant over the plain one.
        return (conditionModel.submitCached) ? HotelApi.submitHotelOrderCached(request) : HotelApi.submitHotelOrder(request);
    }


    public void getCorpCost(GetCorpCostRequest request, final HotelOrderCallback callback) {
        UserApi.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse response) {
                // Also cached under GetCorpCostResponse's class name, so other code can read it
                // without this helper.
                DataCache.getInstance().put(GetCorpCostResponse.class.getName(), response);
                corpCostResponse = response;
                if(callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if(callback != null) {
                        callback.onResult(false, error.getMessage());
                    }
                } else if(callback != null) {
                    callback.onResult(false, "");
                }
            }
        });
    }

    /**
     * Checks each character on its own and stops at the first special one; an empty string passes.
     */
    public boolean hasNoSpecialChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            String character = String.valueOf(text.charAt(i));
            if (isSpecialChar(character)) {
                return false;
            }
        }
        return true;
    }

    public boolean isSpecialChar(String input) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // matches needs the whole input to equal one character from the class, so any longer
        // string returns false, which is why callers pass single characters.
        if(input.matches(regEx)) {
            return true;
        }
        return false;
    }

    public void setConditionModel(HotelConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    /**
     * Success arrives with an empty message; a failure brings the request error's message or an
     * empty one.
     */
    public interface HotelOrderCallback {
        void onResult(boolean success, String errorMsg);
    }
}
