/*
 * Declares the Retrofit contract for the app's backend. String constants hold relative endpoint
 * paths, and each annotated method binds one path to a POST that yields an RxJava 1 Observable.
 * Two body styles coexist. Most methods bound to the lower-case constants send a JSON string the
 * caller has already built, as the form field Json. The three city-list methods and every method
 * bound to an upper-case constant instead pass a request object as a multipart part named Json,
 * and the Retrofit converter serializes it. The city-list methods share newGetCityPath and one
 * request type, so only the declared response type tells them apart. RequestService wraps the form
 * methods and the city lists with error mapping and thread switching.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.ApplyCorpAccountRequest;
import com.quaritia.android.business.account.ApplyCorpAccountResponse;
import com.quaritia.android.business.account.ApprovedApprovalRequest;
import com.quaritia.android.business.account.ApprovedApprovalResponse;
import com.quaritia.android.business.account.ChangePasswordRequest;
import com.quaritia.android.business.account.ChangePasswordResponse;
import com.quaritia.android.business.account.ChangePaymentPwdRequest;
import com.quaritia.android.business.account.ChangePaymentPwdResponse;
import com.quaritia.android.business.account.CheckOrderCanPayRequest;
import com.quaritia.android.business.account.CheckOrderCanPayResponse;
import com.quaritia.android.business.account.CheckPayPwdRequest;
import com.quaritia.android.business.account.CheckPayPwdResponse;
import com.quaritia.android.business.account.CheckTokenRequest;
import com.quaritia.android.business.account.CheckTokenResponse;
import com.quaritia.android.business.account.CorpPolicyRequest;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.CreatCorpRegInfoRequest;
import com.quaritia.android.business.account.CreatCorpRegInfoResponse;
import com.quaritia.android.business.account.DeleteDeliverRequest;
import com.quaritia.android.business.account.DeleteDeliverResponse;
import com.quaritia.android.business.account.DeleteMemberPassengerRequest;
import com.quaritia.android.business.account.DeleteMemberPassengerResponse;
import com.quaritia.android.business.account.ForgetPasswordRequest;
import com.quaritia.android.business.account.ForgetPasswordResponse;
import com.quaritia.android.business.account.ForwardingApprovalRequest;
import com.quaritia.android.business.account.ForwardingApprovalResponse;
import com.quaritia.android.business.account.GenForgetPayCodeRequest;
import com.quaritia.android.business.account.GenForgetPayCodeResponse;
import com.quaritia.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quaritia.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quaritia.android.business.account.GetApprovalInfoRequest;
import com.quaritia.android.business.account.GetApprovalInfoResponse;
import com.quaritia.android.business.account.GetApprovalListRequest;
import com.quaritia.android.business.account.GetApprovalListResponse;
import com.quaritia.android.business.account.GetCodeByLoginMobileRequest;
import com.quaritia.android.business.account.GetCodeByLoginMobileResponse;
import com.quaritia.android.business.account.GetContactRequest;
import com.quaritia.android.business.account.GetContactResponse;
import com.quaritia.android.business.account.GetCorpCostRequest;
import com.quaritia.android.business.account.GetCorpCostResponse;
import com.quaritia.android.business.account.GetCorpInfoRequest;
import com.quaritia.android.business.account.GetCorpInfoResponse;
import com.quaritia.android.business.account.GetCorpNoteToolTipRequest;
import com.quaritia.android.business.account.GetCorpNoteToolTipResponse;
import com.quaritia.android.business.account.GetCorpPayInfoRequest;
import com.quaritia.android.business.account.GetCorpPayInfoResponse;
import com.quaritia.android.business.account.GetCorpRegCodeRequest;
import com.quaritia.android.business.account.GetCorpRegCodeResponse;
import com.quaritia.android.business.account.GetCorpRegImageCodeRequest;
import com.quaritia.android.business.account.GetCorpRegImageCodeResponse;
import com.quaritia.android.business.account.GetCorpStuffRequest;
import com.quaritia.android.business.account.GetCorpStuffResponse;
import com.quaritia.android.business.account.GetInsuranceRequest;
import com.quaritia.android.business.account.GetInsuranceResponse;
import com.quaritia.android.business.account.GetMemberDeliverRequest;
import com.quaritia.android.business.account.GetMemberDeliverResponse;
import com.quaritia.android.business.account.GetNewFlightCityListResponse;
import com.quaritia.android.business.account.GetNewGetCityListRequest;
import com.quaritia.android.business.account.GetNewHotelCityListResponse;
import com.quaritia.android.business.account.GetNewTrainCityListResponse;
import com.quaritia.android.business.account.GetOperatedApprovalListRequest;
import com.quaritia.android.business.account.GetOperatedApprovalListResponse;
import com.quaritia.android.business.account.GetPayActiveCodeRequest;
import com.quaritia.android.business.account.GetPayActiveCodeResponse;
import com.quaritia.android.business.account.GetPaymentMethodRequest;
import com.quaritia.android.business.account.GetPaymentMethodResponse;
import com.quaritia.android.business.account.GetSmsCodeRequest;
import com.quaritia.android.business.account.GetSmsCodeResponse;
import com.quaritia.android.business.account.GetSourceModeRequest;
import com.quaritia.android.business.account.GetSourceModeResponse;
import com.quaritia.android.business.account.GetUserAccountSupportResponse;
import com.quaritia.android.business.account.GetVerificationCodeRequest;
import com.quaritia.android.business.account.GetVerificationCodeResponse;
import com.quaritia.android.business.account.LogoutRequest;
import com.quaritia.android.business.account.LogoutResponse;
import com.quaritia.android.business.account.MobileDirectPayRequest;
import com.quaritia.android.business.account.MobileDirectPayResponse;
import com.quaritia.android.business.account.NewGetAllOrdersListRequest;
import com.quaritia.android.business.account.NewGetAllOrdersListResponse;
import com.quaritia.android.business.account.NewGetTripOrdersListRequest;
import com.quaritia.android.business.account.NewGetTripOrdersListResponse;
import com.quaritia.android.business.account.ResertPasswordRequest;
import com.quaritia.android.business.account.ResertPasswordResponse;
import com.quaritia.android.business.account.SavePassengerListRequest;
import com.quaritia.android.business.account.SavePassengerListResponse;
import com.quaritia.android.business.account.SearchPassengersPersonResponse;
import com.quaritia.android.business.account.SearchPassengersRequest;
import com.quaritia.android.business.account.SetCorpPayInfoRequest;
import com.quaritia.android.business.account.SetCorpPayInfoResponse;
import com.quaritia.android.business.account.SetCorpPayPwdRequest;
import com.quaritia.android.business.account.SetCorpPayPwdResponse;
import com.quaritia.android.business.account.ToFindPasswordRequest;
import com.quaritia.android.business.account.ToFindPasswordResponse;
import com.quaritia.android.business.account.TurnDownApprovalRequest;
import com.quaritia.android.business.account.TurnDownApprovalResponse;
import com.quaritia.android.business.account.UpdateMobileByOldNumberRequest;
import com.quaritia.android.business.account.UpdateMobileByOldNumberResponse;
import com.quaritia.android.business.account.UpdatePersonalInformationRequest;
import com.quaritia.android.business.account.UpdatePersonalInformationResponse;
import com.quaritia.android.business.account.UploadRefundCertificateRequest;
import com.quaritia.android.business.account.UploadRefundCertificateResponse;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.CheckApprovalResponse;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quaritia.android.business.comm.GetCostCenterListResponse;
import com.quaritia.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quaritia.android.business.comm.LoginRequest;
import com.quaritia.android.business.comm.LoginResponse;
import com.quaritia.android.business.comm.RegisterClientRequest;
import com.quaritia.android.business.comm.RegisterClientResponse;
import com.quaritia.android.business.comm.ShowAnnouncementResponse;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApiService {
    /**
     * No path begins with a slash, so Retrofit resolves each one against the base URL and keeps
     * any path segments the base URL already has. A leading slash would make the path replace
     * those segments instead.
     */
    String getAppVersionPath = "common_1_1/GetAppVersion/api/";
    /**
     * Used by getBusinessAndDistinctByName, one of the form-encoded methods, so the body of that
     * call is the single Json field.
     */
    String getBusinessAndDistinctByNamePath="common_1_1/GetBusinessAndDistinctByName/api/";

    /**
     * 系统公告
     */
    String showAnnouncementPath = "common_1_1/ShowAnnouncement/api/";
    /**
     * 根据条件获取公共成本中心信息
     */
    String publicCorpCostCenterInfoPath = "user_1_5/GetPublicCorpCostCenterInfosByCondit/api/";
    /**
     * 根据userid,返回公司部门信息
     */
    String corpDeptsByUidPath = "user_1_5/GetCorpDeptsListByUID/api/";
    /**
     * 根据部门获取部门信息
     */
    String corpDeptsByDeptPath = "user_1_5/GetCorpDeptsListByDept/api/";
    /**
     * 获取成本中心列表
     */
    String costCenterListPath = "user_1_5/GetCostCenterList/api/";
    /**
     * 检查是否需要审批
     */
    String checkApprovalPath = "user_1_5/CheckApproval/api/";
    /**
     * 获取城市列表
     */
    String newGetCityPath = "user_1_5/NewGetCity/api/";
    /**
     * The paths from allCantonsPath to sendSmsPath have no method in this interface. allCityPath and
     * allProvincePath have no trailing slash, which changes how Retrofit joins them to the base
     * URL.
     */
    String userAccountSupportPath = "user_1_5/GetUserAccountSupport/api/";
    String allCantonsPath = "common_1_1/GetAllCantons/api/";
    String allCityPath = "common_1_1/GetAllCity/api";
    String allProvincePath = "common_1_1/GerAllProvince/api";
    String cantonByIdPath = "common_1_1/GetCantonById/api/";
    String cantonByNamePath = "common_1_1/GetCantonByName/api/";
    String cantonsByCityIdPath = "common_1_1/GetCantonsByCityID/api/";
    String cityByNamePath = "common_1_1/GetCityByName/api/";
    String cityPath = "common_1_1/GetCity/api/";
    String citysByProvinceIdPath = "common_1_1/GetCitysByProvinceID/api/";
    String districtsPath = "common_1_1/GetDistricts/api/";
    String sectionsByCityIdPath = "common_1_1/GetSectionsByCityId/api/";
    String sendSmsPath = "common_1_1/SendSMS/api/";

    /**
     * 获取火车城市列表
     */
    @Multipart
    @POST(newGetCityPath)
    rx.Observable<GetNewTrainCityListResponse> getNewTrainCityList(@Part("Json") GetNewGetCityListRequest getNewGetCityListRequest);

    /**
     * 获取酒店城市列表
     */
    @Multipart
    @POST(newGetCityPath)
    rx.Observable<GetNewHotelCityListResponse> getNewHotelCityList(@Part("Json") GetNewGetCityListRequest getNewGetCityListRequest);

    /**
     * 获取机票城市列表
     */
    @Multipart
    @POST(newGetCityPath)
    rx.Observable<GetNewFlightCityListResponse> getNewFlightCityList(@Part("Json") GetNewGetCityListRequest getNewGetCityListRequest);

    /**
     * Posts to userAccountSupportPath, the user account support endpoint.
     */
    @FormUrlEncoded
    @POST(userAccountSupportPath)
    rx.Observable<GetUserAccountSupportResponse> getUserAccountSupport(@Field("Json") String json);

    @FormUrlEncoded
    @POST(getAppVersionPath)
    rx.Observable<GetAppVersionResponse> getAppVersion(@Field("Json") String json);

    /**
     * Retrofit picks the response converter from the Observable's type argument, so the declared
     * GetBusinessAndDistinctByNameResponse alone decides how the body of this endpoint is decoded.
     */
    @FormUrlEncoded
    @POST(getBusinessAndDistinctByNamePath)
    rx.Observable<GetBusinessAndDistinctByNameResponse> getBusinessAndDistinctByName(@Field("Json") String json);


    /**
     * 获取系统公告
     */
    @FormUrlEncoded
    @POST(showAnnouncementPath)
    rx.Observable<ShowAnnouncementResponse> getAnnouncements(@Field("Json") String json);

    /**
     * 根据条件获取公共成本中心信息
     */
    @FormUrlEncoded
    @POST(publicCorpCostCenterInfoPath)
    rx.Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfo
    (@Field("Json") String json);

    /**
     * 根据userid,返回公司部门信息
     */
    @FormUrlEncoded
    @POST(corpDeptsByUidPath)
    rx.Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsByUid(@Field("Json") String json);

    /**
     * getPublicCorpCostCenterInfo, getCorpDeptsByUid and this method post to three different paths
     * yet declare one response type. All three bodies are therefore decoded into
     * GetPublicCorpCostCenterInfoResponse, and changing that class affects both department lookups
     * too.
     */
    @FormUrlEncoded
    @POST(corpDeptsByDeptPath)
    rx.Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsByDept(@Field("Json") String json);

    /***
     * 获取成本中心列表
     */
    @FormUrlEncoded
    @POST(costCenterListPath)
    rx.Observable<GetCostCenterListResponse> getCostCenterList
    (@Field("Json") String json);

    /**
     * 检查是否需要审批
     */
    @FormUrlEncoded
    @POST(checkApprovalPath)
    rx.Observable<CheckApprovalResponse> checkApproval
    (@Field("Json") String json);


    /**
     * The upper-case paths cover login, corporate account, approval, order, insurance and payment
     * endpoints. The first segment differs from path to path (account_1_0 to account_1_4,
     * User_1_5, MobilePay) and is sent exactly as written. Each constant has to keep its own
     * segment rather than be aligned with its neighbours.
     */
    String LOGIN_PATH = "account_1_1/login/api/";
    String FORGET_PASSWORD_PATH = "account_1_1/ForgetPassword/api/";
    String LOGOUT_PATH = "account_1_1/Logout/api/";
    String CHECK_TOKEN_PATH = "account_1_1/CheckToken/api/";
    String UPDATE_CORP_USER_BASE_PATH = "account_1_1/UpdateCropUserBaseByChinaUMSUID/api/";
    String CHANGE_PASSWORD_PATH = "account_1_1/ChangePassword/api/";
    /**
     * Unlike its neighbours this path uses the account_1_0 segment; getCorpInfo is the only method
     * bound to it.
     */
    String GET_CORP_INFO_PATH = "account_1_0/GetCorpInfo/api/";
    String GET_CORP_PAY_INFO_PATH = "account_1_1/GetCorpPayInfo/api/";
    String GET_USER_LOGIN_INFO_PATH = "account_1_4/GetUserLoginInfo/api/";
    String GET_BIZ_SUMMARY_PATH = "account_1_1/GetBizSummary_AtMiutrip/api/";
    String GEN_CORP_REG_CODE_PATH = "account_1_4/GenCorpRegCodeNew/api/";
    String GET_CORP_REG_IMAGE_CODE_PATH = "account_1_4/GetCorpRegImageCode/api/";
    /**
     * The approval, order and refund paths start with User_1_5 in upper case, while the
     * form-encoded constants above use user_1_5. HTTP path matching is case-sensitive by standard,
     * so the two spellings are not interchangeable unless the server ignores case.
     */
    String GET_APPROVAL_LIST_PATH = "User_1_5/GetApprovalList/api/";
    String GET_OPERATED_APPROVAL_LIST_PATH = "User_1_5/GetOperatedApprovalList/api/";
    String APPROVED_APPROVAL_PATH = "User_1_5/ApprovedApproval/api/";
    String TURN_DOWN_APPROVAL_PATH = "User_1_5/TurnDownApproval/api/";
    String FORWARDING_APPROVAL_PATH = "User_1_5/ForwardingApproval/api/";
    String GET_APPROVAL_INFO_PATH = "User_1_5/GetApprovalInfo/api/";
    /**
     * The route is spelled GetApprvoalIDByOrderID as shown and is bound to getApprovalIdByOrderId.
     * The route string, not the method name, is what the server receives.
     */
    String GET_APPROVAL_ID_BY_ORDER_ID_PATH = "User_1_5/GetApprvoalIDByOrderID/api/";
    String CREATE_CORP_REG_INFO_PATH = "account_1_4/CreateCorpRegInfo/api/";
    String UPLOAD_REFUND_CERTIFICATE_PATH = "User_1_5/UploadRefundCertificate/api/";
    /**
     * The MobilePay paths have neither the /api/ suffix nor a trailing slash, and Retrofit appends
     * them to the base URL exactly as given.
     */
    String GET_PAYMENT_METHOD_PATH = "MobilePay/GetPaymentMethod";
    String SET_CORP_PAY_INFO_PATH = "account_1_1/SetCorpPayInfo/api/";
    String MOBILE_DIRECT_PAY_PATH = "MobilePay/MobileDirectPay";
    String CHECK_PAY_PWD_PATH = "MobilePay/CheckPayPwd";
    String GET_SMS_CODE_PATH = "MobilePay/GetSmsCode";
    String CHANGE_PAYMENT_PWD_PATH = "MobilePay/ChangePaymentPwd";
    /**
     * Bound to registerClient; YunBa is part of the route name and is sent as written.
     */
    String YUNBA_REGISTER_CLIENT_PATH = "account_1_3/YunBaRegisterClient/api/";
    String NEW_GET_INSURANCE_PATH = "account_1_4/NewGetInsurance/api/";
    String NEW_GET_ALL_ORDERS_LIST_PATH = "User_1_5/NewGetAllOrdersList/api/";
    String NEW_GET_TRIP_ORDERS_LIST_PATH = "User_1_5/NewGetTripOrdersListGroupByDate/api/";
    /**
     * Holds the same value as getAppVersionPath, but getAppVersion is bound to the lower-case
     * constant, so editing only this one does not move that call.
     */
    String GET_APP_VERSION_PATH = "common_1_1/GetAppVersion/api/";
    String GET_CODE_BY_LOGIN_MOBILE_PATH = "account_1_2/GetCodeByLoginMobile/api/";
    String GET_SOURCE_MODE_PATH = "account_1_4/GetSourceMode/api/";
    String GET_CORP_NOTE_TOOL_TIP_PATH = "account_1_4/GetCorpNoteToolTip/api/";
    String NEW_CHECK_ORDER_FOR_PAY_PATH = "account_1_3/NewCheckOrderForPay/api/";
    String GET_PAY_ACTIVE_CODE_PATH = "account_1_1/GetPayActiveCode/api/";
    String DELETE_MEMBER_PASSENGER_PATH = "account_1_1/DeleteMemberPassenger/api/";
    String GET_CORP_SERVER_CARD_LIST_PATH = "account_1_1/GetCorpServerCardList/api/";
    String GEN_FORGET_PAY_CODE_PATH = "account_1_3/GenForgetPayCode/api/";
    String SET_CORP_PAY_PWD_PATH = "account_1_3/SetCorpPayPwd/api/";
    String SEARCH_PASSENGERS_PATH = "account_1_3/SearchPassengersByPage/api/";
    String DELETE_DELIVER_PATH = "account_1_1/DeleteDeliver/api/";
    String GET_CORP_COST_PATH = "account_1_1/GetCorpCost/api/";
    /**
     * Bound to updatePassengerList even though the route name is SavePassengerList; callers find
     * it by the method name.
     */
    String SAVE_PASSENGER_LIST_PATH = "account_1_1/SavePassengerList/api/";
    String GET_CONTACT_PATH = "account_1_1/GetContact/api/";
    String GET_CORP_STAFF_PATH = "account_1_2/GetCorpStaff/api/";
    String GET_VERIFICATION_CODE_PATH = "account_1_2/GetVerificationCode/api/";
    String GET_MEMBER_DELIVER_LIST_PATH = "account_1_1/GetMemberDeliverList/api/";
    String UPDATE_MOBILE_BY_OLD_NUMBER_PATH = "account_1_2/UpdateMobileByOldNumber/api/";
    String APPLY_CORP_ACCOUNT_PATH = "account_1_3/ApplyCorpAccount/api/";
    String GET_CORP_POLICY_PATH = "account_1_1/GetCorpPolicy/api/";
    String UPDATE_PERSONAL_INFORMATION_PATH = "account_1_3/UpdatePersonalInformation/api/";
    String FIND_PASSWORD_PATH = "account_1_2/ToFindPassword/api/";
    /**
     * ResertPassword is the spelling shared by the route and by the ResertPassword request and
     * response types. Changing it here alone would point resertPassword at a different route.
     */
    String RESET_PASSWORD_PATH = "account_1_2/ResertPassword/api/";


    /**
     * Every multipart method hands its request object to Retrofit. Retrofit converts it into the
     * body of a part named Json using the request converter registered on the Retrofit instance.
     * Callers pass the object, not a JSON string, and that converter decides the part's content
     * type.
     */
    @Multipart
    @POST(CHECK_TOKEN_PATH)
    Observable<CheckTokenResponse> checkToken(@Part("Json") CheckTokenRequest params);

    @Multipart
    @POST(GET_CORP_PAY_INFO_PATH)
    Observable<GetCorpPayInfoResponse> getCorpPayInfo(@Part("Json") GetCorpPayInfoRequest params);

    @Multipart
    @POST(GET_CORP_INFO_PATH)
    Observable<GetCorpInfoResponse> getCorpInfo(@Part("Json") GetCorpInfoRequest params);

    @Multipart
    @POST(GET_CORP_REG_IMAGE_CODE_PATH)
    Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(@Part("Json") GetCorpRegImageCodeRequest params);

    /**
     * getCorpRegCode posts to the GenCorpRegCodeNew route under account_1_4, so the method name
     * and the route name do not match.
     */
    @Multipart
    @POST(GEN_CORP_REG_CODE_PATH)
    Observable<GetCorpRegCodeResponse> getCorpRegCode(@Part("Json") GetCorpRegCodeRequest params);

    /**
     * getApprovalList and getOperatedApprovalList post to separate User_1_5 routes and decode into
     * separate response types.
     */
    @Multipart
    @POST(GET_APPROVAL_LIST_PATH)
    Observable<GetApprovalListResponse> getApprovalList(@Part("Json") GetApprovalListRequest params);

    @Multipart
    @POST(GET_OPERATED_APPROVAL_LIST_PATH)
    Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(@Part("Json") GetOperatedApprovalListRequest params);

    /**
     * approvedApproval, turnDownApproval and forwardApproval each send one approval decision to
     * its own User_1_5 route. Each subscription runs a new POST, so subscribing twice sends the
     * decision twice.
     */
    @Multipart
    @POST(APPROVED_APPROVAL_PATH)
    Observable<ApprovedApprovalResponse> approvedApproval(@Part("Json") ApprovedApprovalRequest params);

    @Multipart
    @POST(TURN_DOWN_APPROVAL_PATH)
    Observable<TurnDownApprovalResponse> turnDownApproval(@Part("Json") TurnDownApprovalRequest params);

    @Multipart
    @POST(FORWARDING_APPROVAL_PATH)
    Observable<ForwardingApprovalResponse> forwardApproval(@Part("Json") ForwardingApprovalRequest params);

    /**
     * getUserInfo posts to the GetUserLoginInfo route under account_1_4 and decodes the body into
     * UserInfoResponse.
     */
    @Multipart
    @POST(GET_USER_LOGIN_INFO_PATH)
    Observable<UserInfoResponse> getUserInfo(@Part("Json") UserInfoRequest params);

    /**
     * login and registerClient take their request and response types from the comm package rather
     * than account, although their paths live in the upper-case group.
     */
    @Multipart
    @POST(LOGIN_PATH)
    Observable<LoginResponse> login(@Part("Json") LoginRequest params);

    /**
     * creatCorpRegInfo keeps the Creat spelling of its request and response types while posting to
     * the CreateCorpRegInfo route.
     */
    @Multipart
    @POST(CREATE_CORP_REG_INFO_PATH)
    Observable<CreatCorpRegInfoResponse> creatCorpRegInfo(@Part("Json") CreatCorpRegInfoRequest params);

    /**
     * getPaymentMethod, mobileDirectPay, checkPayPwd, getSmsCode and changePaymentPwd post to the
     * MobilePay routes without /api/. setCorpPayInfo, setCorpPayPwd and getPayActiveCode use
     * account routes instead.
     */
    @Multipart
    @POST(GET_PAYMENT_METHOD_PATH)
    Observable<GetPaymentMethodResponse> getPaymentMethod(@Part("Json") GetPaymentMethodRequest params);


    @Multipart
    @POST(MOBILE_DIRECT_PAY_PATH)
    Observable<MobileDirectPayResponse> mobileDirectPay(@Part("Json") MobileDirectPayRequest params);

    @Multipart
    @POST(CHECK_PAY_PWD_PATH)
    Observable<CheckPayPwdResponse> checkPayPwd(@Part("Json") CheckPayPwdRequest params);

    @Multipart
    @POST(GET_SMS_CODE_PATH)
    Observable<GetSmsCodeResponse> getSmsCode(@Part("Json") GetSmsCodeRequest params);

    @Multipart
    @POST(CHANGE_PAYMENT_PWD_PATH)
    Observable<ChangePaymentPwdResponse> changePaymentPwd(@Part("Json") ChangePaymentPwdRequest params);

    @Multipart
    @POST(SET_CORP_PAY_INFO_PATH)
    Observable<SetCorpPayInfoResponse> setCorpPayInfo(@Part("Json") SetCorpPayInfoRequest params);

    @Multipart
    @POST(YUNBA_REGISTER_CLIENT_PATH)
    Observable<RegisterClientResponse> registerClient(@Part("Json") RegisterClientRequest params);

    @Multipart
    @POST(NEW_GET_INSURANCE_PATH)
    Observable<GetInsuranceResponse> getInsurance(@Part("Json") GetInsuranceRequest params);

    @Multipart
    @POST(NEW_GET_ALL_ORDERS_LIST_PATH)
    Observable<NewGetAllOrdersListResponse> getAllOrdersList(@Part("Json") NewGetAllOrdersListRequest params);

    /**
     * getTripOrdersList posts to the NewGetTripOrdersListGroupByDate route, unlike
     * getAllOrdersList, which posts to NewGetAllOrdersList.
     */
    @Multipart
    @POST(NEW_GET_TRIP_ORDERS_LIST_PATH)
    Observable<NewGetTripOrdersListResponse> getTripOrdersList(@Part("Json") NewGetTripOrdersListRequest params);

    @Multipart
    @POST(GET_CODE_BY_LOGIN_MOBILE_PATH)
    Observable<GetCodeByLoginMobileResponse> getCodeByLoginMobile(@Part("Json") GetCodeByLoginMobileRequest params);

    @Multipart
    @POST(GET_SOURCE_MODE_PATH)
    Observable<GetSourceModeResponse> getSourceMode(@Part("Json") GetSourceModeRequest params);

    @Multipart
    @POST(GET_CORP_NOTE_TOOL_TIP_PATH)
    Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(@Part("Json") GetCorpNoteToolTipRequest params);

    /**
     * checkOrderForPay posts to the NewCheckOrderForPay route, while its request and response
     * classes are named CheckOrderCanPay.
     */
    @Multipart
    @POST(NEW_CHECK_ORDER_FOR_PAY_PATH)
    Observable<CheckOrderCanPayResponse> checkOrderForPay(@Part("Json") CheckOrderCanPayRequest params);

    @Multipart
    @POST(GET_PAY_ACTIVE_CODE_PATH)
    Observable<GetPayActiveCodeResponse> getPayActiveCode(@Part("Json") GetPayActiveCodeRequest params);


    @Multipart
    @POST(DELETE_MEMBER_PASSENGER_PATH)
    Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(@Part("Json") DeleteMemberPassengerRequest params);

    /**
     * genForgetPayCode and setCorpPayPwd use account_1_3 routes, whereas changePaymentPwd uses a
     * MobilePay route.
     */
    @Multipart
    @POST(GEN_FORGET_PAY_CODE_PATH)
    Observable<GenForgetPayCodeResponse> genForgetPayCode(@Part("Json") GenForgetPayCodeRequest params);

    @Multipart
    @POST(SET_CORP_PAY_PWD_PATH)
    Observable<SetCorpPayPwdResponse> setCorpPayPwd(@Part("Json") SetCorpPayPwdRequest params);

    @Multipart
    @POST(SEARCH_PASSENGERS_PATH)
    Observable<SearchPassengersPersonResponse> searchPassengers(@Part("Json") SearchPassengersRequest params);

    @Multipart
    @POST(DELETE_DELIVER_PATH)
    Observable<DeleteDeliverResponse> deleteDeliver(@Part("Json") DeleteDeliverRequest params);

    @Multipart
    @POST(GET_CORP_COST_PATH)
    Observable<GetCorpCostResponse> getCorpCost(@Part("Json") GetCorpCostRequest params);

    @Multipart
    @POST(SAVE_PASSENGER_LIST_PATH)
    Observable<SavePassengerListResponse> updatePassengerList(@Part("Json") SavePassengerListRequest params);

    @Multipart
    @POST(GET_CONTACT_PATH)
    Observable<GetContactResponse> getContact(@Part("Json") GetContactRequest params);

    /**
     * getCorpStaff posts to GetCorpStaff, but its request and response types are spelled
     * GetCorpStuff.
     */
    @Multipart
    @POST(GET_CORP_STAFF_PATH)
    Observable<GetCorpStuffResponse> getCorpStaff(@Part("Json") GetCorpStuffRequest params);

    /**
     * The method is spelled getVerficationCode, and callers must use that spelling.
     */
    @Multipart
    @POST(GET_VERIFICATION_CODE_PATH)
    Observable<GetVerificationCodeResponse> getVerficationCode(@Part("Json") GetVerificationCodeRequest params);

    @Multipart
    @POST(GET_MEMBER_DELIVER_LIST_PATH)
    Observable<GetMemberDeliverResponse> getMemberDeliver(@Part("Json") GetMemberDeliverRequest params);

    @Multipart
    @POST(UPDATE_MOBILE_BY_OLD_NUMBER_PATH)
    Observable<UpdateMobileByOldNumberResponse> updateMobileByOldNumber(@Part("Json") UpdateMobileByOldNumberRequest params);

    /**
     * applyCorpWithFile declares only the Json part, so everything it sends travels inside
     * ApplyCorpAccountRequest.
     */
    @Multipart
    @POST(APPLY_CORP_ACCOUNT_PATH)
    Observable<ApplyCorpAccountResponse> applyCorpWithFile(@Part("Json") ApplyCorpAccountRequest params);

    @Multipart
    @POST(GET_CORP_POLICY_PATH)
    Observable<CorpPolicyResponse> corpPolicy(@Part("Json") CorpPolicyRequest params);

    @Multipart
    @POST(UPDATE_PERSONAL_INFORMATION_PATH)
    Observable<UpdatePersonalInformationResponse> updatePersonalInformation(@Part("Json") UpdatePersonalInformationRequest params);

    /**
     * Three password routes exist: toFindPassword and resertPassword under account_1_2, and
     * forgetPassword under account_1_1. Each has its own request type, so they are not
     * interchangeable.
     */
    @Multipart
    @POST(FIND_PASSWORD_PATH)
    Observable<ToFindPasswordResponse> toFindPassword(@Part("Json") ToFindPasswordRequest params);

    @Multipart
    @POST(RESET_PASSWORD_PATH)
    Observable<ResertPasswordResponse> resertPassword(@Part("Json") ResertPasswordRequest params);

    @Multipart
    @POST(FORGET_PASSWORD_PATH)
    Observable<ForgetPasswordResponse> forgetPassword(@Part("Json") ForgetPasswordRequest params);

    @Multipart
    @POST(GET_APPROVAL_INFO_PATH)
    Observable<GetApprovalInfoResponse> getApprovalInfo(@Part("Json") GetApprovalInfoRequest params);

    @Multipart
    @POST(GET_APPROVAL_ID_BY_ORDER_ID_PATH)
    Observable<GetApprovalIDByOrderIDResponse> getApprovalIdByOrderId(@Part("Json") GetApprovalIDByOrderIDRequest params);

    /**
     * The file part name carries extra header text. Retrofit writes the name into
     * Content-Disposition as form-data; name="...", so the embedded quotes yield name="file";
     * filename="image.png". Every upload is therefore labelled image.png whatever it contains, and
     * its media type comes from the RequestBody the caller builds.
     */
    @Multipart
    @POST(UPLOAD_REFUND_CERTIFICATE_PATH)
    Observable<UploadRefundCertificateResponse> uploadRefundCertificate(
            @Part("Json") UploadRefundCertificateRequest json,
            @Part("file\"; filename=\"image.png\"") RequestBody images);

    @Multipart
    @POST(CHANGE_PASSWORD_PATH)
    Observable<ChangePasswordResponse> changePassword(@Part("Json") ChangePasswordRequest params);

    /**
     * Like every method in this interface, logout returns a cold Observable that sends nothing
     * until subscribed and sends again on each new subscription.
     */
    @Multipart
    @POST(LOGOUT_PATH)
    Observable<LogoutResponse> logout(@Part("Json") LogoutRequest params);

}
