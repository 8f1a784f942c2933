/*
 * Wraps a subset of ApiService calls in one repeated RxJava 1 pipeline. For the form-encoded
 * endpoints the request object is first serialized with ErrorMapper.toJson; the three city-list
 * methods pass the object straight to the multipart call. Transport failures go through
 * ErrorMapper.convertError. A body whose result field is not the string "0" becomes a
 * RequestErrorThrowable built from its errorCode and errorMsg, and any other body is emitted
 * as-is, except that getAnnouncements emits only the announcement list. Work runs on the io
 * scheduler and results arrive on the Android main thread, using the single ApiService created in
 * the constructor.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.GetNewFlightCityListResponse;
import com.quaritia.android.business.account.GetNewGetCityListRequest;
import com.quaritia.android.business.account.GetNewHotelCityListResponse;
import com.quaritia.android.business.account.GetNewTrainCityListResponse;
import com.quaritia.android.business.account.GetUserAccountSupportRequest;
import com.quaritia.android.business.account.GetUserAccountSupportResponse;
import com.quaritia.android.business.comm.AnnouncementContext;
import com.quaritia.android.business.comm.CheckApprovalRequest;
import com.quaritia.android.business.comm.CheckApprovalResponse;
import com.quaritia.android.business.comm.GetAppVersionRequest;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.quaritia.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quaritia.android.business.comm.GetCorpDeptsLisByUidtRequest;
import com.quaritia.android.business.comm.GetCostCenterListRequest;
import com.quaritia.android.business.comm.GetCostCenterListResponse;
import com.quaritia.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.quaritia.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quaritia.android.business.comm.ShowAnnouncementRequest;
import com.quaritia.android.business.comm.ShowAnnouncementResponse;
import com.quaritia.android.rx.ErrorMapper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Instances hold only apiService, so one instance can serve concurrent calls. Each method returns
 * a cold Observable: nothing is sent until the caller subscribes, and each subscription sends the
 * request again.
 */
public class RequestService {

    /**
     * The only field; it is assigned once in the constructor and read by every method, never
     * swapped afterwards.
     */
    private ApiService apiService;

    public RequestService() {
        // Each new RequestService asks a fresh ApiServiceFactory for its own ApiService, so
        // whatever setup the factory performs is repeated per instance.
        this.apiService = new ApiServiceFactory().createApiService();
    }

    /**
     * The order of operators matters. subscribeOn applies to the whole chain, so the HTTP call and
     * the result check both run on Schedulers.io(). observeOn sits last so only the final value or
     * error hops to the main thread; moving it earlier would run the result check on the main
     * thread.
     */
    public rx.Observable<GetAppVersionResponse> getAppVersion(GetAppVersionRequest getAppVersionRequest) {
        return apiService.getAppVersion(ErrorMapper.toJson(getAppVersionRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetAppVersionResponse>>() {
                    // onErrorResumeNext precedes flatMap, so it only sees failures of the HTTP
                    // call itself: network, non-success HTTP status or body parsing. A
                    // RequestErrorThrowable raised later by flatMap passes by it untouched.
                    @Override
                    public Observable<? extends GetAppVersionResponse> call(Throwable throwable) {
                        // Re-emits the failure as an error carrying whatever
                        // ErrorMapper.convertError returns, so subscribers see the mapped
                        // throwable instead of the one from the HTTP call.
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetAppVersionResponse, rx.Observable<GetAppVersionResponse>>() {
                    // flatMap rather than map lets one branch emit an error Observable, turning a
                    // server-reported failure into onError without throwing.
                    @Override
                    public rx.Observable<GetAppVersionResponse> call(GetAppVersionResponse getAppVersionResponse) {

                        // The string literal sits first so a missing result falls into the error
                        // branch instead of throwing NullPointerException. For example, result "0"
                        // passes the response through, while "1" or null both fail.
                        if ("0".equals(getAppVersionResponse.result)) {

                            return Observable.just(getAppVersionResponse);
                        } else {

                            // A null errorCode maps to code -1; otherwise it is parsed, so "1003"
                            // gives 1003. A blank, non-numeric or out-of-range code such as "" or
                            // "E12" makes Integer.parseInt throw NumberFormatException. RxJava
                            // then delivers that exception as onError in place of a
                            // RequestErrorThrowable, without the server's errorMsg.
                            return Observable.error(new RequestErrorThrowable(getAppVersionResponse.errorCode == null ? -1 : Integer.parseInt(getAppVersionResponse.errorCode), getAppVersionResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline as getAppVersion, applied to the business-and-district lookup; the whole
     * response object is emitted on success.
     */
    public rx.Observable<GetBusinessAndDistinctByNameResponse> getBusinessAndDistinctByName(GetBusinessAndDistinctByNameRequest getBusinessAndDistinctByNameRequest) {
        return apiService.getBusinessAndDistinctByName(ErrorMapper.toJson(getBusinessAndDistinctByNameRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetBusinessAndDistinctByNameResponse>>() {
                    @Override
                    public Observable<? extends GetBusinessAndDistinctByNameResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetBusinessAndDistinctByNameResponse, rx.Observable<GetBusinessAndDistinctByNameResponse>>() {
                    @Override
                    public rx.Observable<GetBusinessAndDistinctByNameResponse> call(GetBusinessAndDistinctByNameResponse getBusinessAndDistinctByNameResponse) {

                        if ("0".equals(getBusinessAndDistinctByNameResponse.result)) {
                            return Observable.just(getBusinessAndDistinctByNameResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(getBusinessAndDistinctByNameResponse.errorCode == null ? -1 : Integer.parseInt(getBusinessAndDistinctByNameResponse.errorCode), getBusinessAndDistinctByNameResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other methods this one unwraps the response and emits only its corpAnns list.
     * Callers never receive the surrounding fields such as result or errorMsg on success.
     */
    public rx.Observable<ArrayList<AnnouncementContext>> getAnnouncements(ShowAnnouncementRequest showAnnouncementRequest) {
        return apiService.getAnnouncements(ErrorMapper.toJson(showAnnouncementRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends ShowAnnouncementResponse>>() {
                    @Override
                    public Observable<? extends ShowAnnouncementResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<ShowAnnouncementResponse, rx.Observable<ArrayList<AnnouncementContext>>>() {
                    @Override
                    public rx.Observable<ArrayList<AnnouncementContext>> call(ShowAnnouncementResponse showAnnouncementResponse) {

                        // Success needs both result "0" and a non-null corpAnns. An empty list
                        // still counts as success, while a "0" response with no list reaches
                        // subscribers as a RequestErrorThrowable.
                        if ("0".equals(showAnnouncementResponse.result) && showAnnouncementResponse.corpAnns != null) {
                            return Observable.just(showAnnouncementResponse.corpAnns);
                        } else {
                            // This branch tests errorCode with StringUtils.isEmpty instead of a
                            // null check, so the -1 fallback depends on what that helper treats as
                            // empty. A numeric code is parsed as in the other methods.
                            return Observable.error(new RequestErrorThrowable(StringUtils.isEmpty(showAnnouncementResponse.errorCode) ? -1 : Integer.parseInt(showAnnouncementResponse.errorCode), showAnnouncementResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Emits the whole GetPublicCorpCostCenterInfoResponse. The two department lookups below emit
     * the same type, so one consumer can handle results from all three.
     */
    public rx.Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfo(GetPublicCorpCostCenterInfoRequest getPublicCorpCostCenterInfoRequest) {
        return apiService.getPublicCorpCostCenterInfo(ErrorMapper.toJson(getPublicCorpCostCenterInfoRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetPublicCorpCostCenterInfoResponse, rx.Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public rx.Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse getPublicCorpCostCenterInfoResponse) {

                        if ("0".equals(getPublicCorpCostCenterInfoResponse.result)) {
                            return Observable.just(getPublicCorpCostCenterInfoResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(getPublicCorpCostCenterInfoResponse.errorCode == null ? -1 : Integer.parseInt(getPublicCorpCostCenterInfoResponse.errorCode), getPublicCorpCostCenterInfoResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a GetCorpDeptsLisByUidtRequest, serializes it to JSON text and posts it to the by-user
     * department route.
     */
    public rx.Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsByUid(GetCorpDeptsLisByUidtRequest getCorpDeptsLisByUidtRequest) {
        return apiService.getCorpDeptsByUid(ErrorMapper.toJson(getCorpDeptsLisByUidtRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetPublicCorpCostCenterInfoResponse, rx.Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public rx.Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse getPublicCorpCostCenterInfoResponse) {

                        if ("0".equals(getPublicCorpCostCenterInfoResponse.result)) {
                            return Observable.just(getPublicCorpCostCenterInfoResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(getPublicCorpCostCenterInfoResponse.errorCode == null ? -1 : Integer.parseInt(getPublicCorpCostCenterInfoResponse.errorCode), getPublicCorpCostCenterInfoResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reuses GetPublicCorpCostCenterInfoRequest as the request for the by-department route, so
     * whatever fields that class carries are what the server receives.
     */
    public rx.Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsByDept(GetPublicCorpCostCenterInfoRequest getPublicCorpCostCenterInfoRequest) {
        return apiService.getCorpDeptsByDept(ErrorMapper.toJson(getPublicCorpCostCenterInfoRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetPublicCorpCostCenterInfoResponse, rx.Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public rx.Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse getPublicCorpCostCenterInfoResponse) {

                        if ("0".equals(getPublicCorpCostCenterInfoResponse.result)) {
                            return Observable.just(getPublicCorpCostCenterInfoResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(getPublicCorpCostCenterInfoResponse.errorCode == null ? -1 : Integer.parseInt(getPublicCorpCostCenterInfoResponse.errorCode), getPublicCorpCostCenterInfoResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole cost-center list response once result is "0"; the list inside it is not
     * checked.
     */
    public rx.Observable<GetCostCenterListResponse> getCostCenterList(GetCostCenterListRequest getCostCenterListRequest) {
        return apiService.getCostCenterList(ErrorMapper.toJson(getCostCenterListRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetCostCenterListResponse>>() {
                    @Override
                    public Observable<? extends GetCostCenterListResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetCostCenterListResponse, rx.Observable<GetCostCenterListResponse>>() {
                    @Override
                    public rx.Observable<GetCostCenterListResponse> call(GetCostCenterListResponse getCostCenterListResponse) {

                        if ("0".equals(getCostCenterListResponse.result)) {
                            return Observable.just(getCostCenterListResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(getCostCenterListResponse.errorCode == null ? -1 : Integer.parseInt(getCostCenterListResponse.errorCode), getCostCenterListResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the whole CheckApprovalResponse; the check below ensures subscribers only ever receive
     * one whose checkApprovalResult is non-null.
     */
    public rx.Observable<CheckApprovalResponse> checkApproval(CheckApprovalRequest checkApprovalRequest) {
        return apiService.checkApproval(ErrorMapper.toJson(checkApprovalRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends CheckApprovalResponse>>() {
                    @Override
                    public Observable<? extends CheckApprovalResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<CheckApprovalResponse, rx.Observable<CheckApprovalResponse>>() {
                    @Override
                    public rx.Observable<CheckApprovalResponse> call(CheckApprovalResponse checkApprovalResponse) {

                        // Success additionally needs checkApprovalResult to be non-null. A "0"
                        // response without it is reported as an error with the server's code, or
                        // -1 if none was sent.
                        if ("0".equals(checkApprovalResponse.result) && checkApprovalResponse.checkApprovalResult != null) {
                            return Observable.just(checkApprovalResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(checkApprovalResponse.errorCode == null ? -1 : Integer.parseInt(checkApprovalResponse.errorCode), checkApprovalResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline, with the extra requirement, checked below, that supportList is present.
     */
    public rx.Observable<GetUserAccountSupportResponse> getUserAccountSupport(GetUserAccountSupportRequest getUserAccountSupportRequest) {
        return apiService.getUserAccountSupport(ErrorMapper.toJson(getUserAccountSupportRequest))
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetUserAccountSupportResponse>>() {
                    @Override
                    public Observable<? extends GetUserAccountSupportResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetUserAccountSupportResponse, rx.Observable<GetUserAccountSupportResponse>>() {
                    @Override
                    public rx.Observable<GetUserAccountSupportResponse> call(GetUserAccountSupportResponse getUserAccountSupportResponse) {

                        // A "0" result with a null supportList is treated as a failure, while an
                        // empty list still passes.
                        if ("0".equals(getUserAccountSupportResponse.result) && getUserAccountSupportResponse.supportList != null) {
                            return Observable.just(getUserAccountSupportResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(getUserAccountSupportResponse.errorCode == null ? -1 : Integer.parseInt(getUserAccountSupportResponse.errorCode), getUserAccountSupportResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the request object itself, not JSON text, because the underlying method is multipart
     * and Retrofit's converter serializes the Json part.
     */
    public rx.Observable<GetNewTrainCityListResponse> getNewTrainCityList(GetNewGetCityListRequest getNewGetCityListRequest) {
        return apiService.getNewTrainCityList(getNewGetCityListRequest)
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetNewTrainCityListResponse>>() {
                    @Override
                    public Observable<? extends GetNewTrainCityListResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetNewTrainCityListResponse, rx.Observable<GetNewTrainCityListResponse>>() {
                    @Override
                    public rx.Observable<GetNewTrainCityListResponse> call(GetNewTrainCityListResponse response) {

                        // Only result is checked here; no other field of the response is inspected
                        // before it is emitted.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same request to the same route as getNewTrainCityList and getNewFlightCityList;
     * only the response type it decodes into differs.
     */
    public rx.Observable<GetNewHotelCityListResponse> getNewHotelCityList(GetNewGetCityListRequest getNewGetCityListRequest) {
        return apiService.getNewHotelCityList(getNewGetCityListRequest)
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetNewHotelCityListResponse>>() {
                    @Override
                    public Observable<? extends GetNewHotelCityListResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetNewHotelCityListResponse, rx.Observable<GetNewHotelCityListResponse>>() {
                    @Override
                    public rx.Observable<GetNewHotelCityListResponse> call(GetNewHotelCityListResponse response) {

                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Third caller of the shared city route, decoding into GetNewFlightCityListResponse; its error
     * handling matches the train and hotel variants.
     */
    public rx.Observable<GetNewFlightCityListResponse> getNewFlightCityList(GetNewGetCityListRequest getNewGetCityListRequest) {
        return apiService.getNewFlightCityList(getNewGetCityListRequest)
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends GetNewFlightCityListResponse>>() {
                    @Override
                    public Observable<? extends GetNewFlightCityListResponse> call(Throwable throwable) {
                        return Observable.error(ErrorMapper.convertError(throwable));
                    }
                })
                .flatMap(new rx.functions.Func1<GetNewFlightCityListResponse, rx.Observable<GetNewFlightCityListResponse>>() {
                    @Override
                    public rx.Observable<GetNewFlightCityListResponse> call(GetNewFlightCityListResponse response) {

                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
