package com.quaritia.android.api;

import com.quaritia.android.business.account.GetNewFlightCityListResponse;
import com.quaritia.android.business.account.GetNewGetCityListRequest;
import com.quaritia.android.business.account.GetNewHotelCityListResponse;
import com.quaritia.android.business.account.GetNewTrainCityListResponse;
import com.quaritia.android.business.account.GetUserAccountSupportResponse;
import com.quaritia.android.business.comm.CheckApprovalResponse;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quaritia.android.business.comm.GetCostCenterListResponse;
import com.quaritia.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quaritia.android.business.comm.ShowAnnouncementResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit interface. Each path is relative to the base URL set in ApiServiceFactory, and the
 * request body travels under the single field or part name "Json".
 */
public interface ApiService {
    String getAppVersionPath = "common_1_1/GetAppVersion/api/";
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
     * The paths from here down have no method in this interface yet. allCityPath and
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
     * Returns the cost-center response type, matching getCorpDeptsByDept in RequestService.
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

}
