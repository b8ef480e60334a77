/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method's annotation gives the
 * verb and relative path, and its parameters become query strings, path segments or a raw request
 * body. Every method returns an RtCall typed with the parsed response. WorkFragment enqueues the
 * calls for getappMenus and getBanner with an XCallback. Paths that start with a slash resolve
 * against the host root, while the rest are appended to the base URL's path.
 */
package com.telrafen.android.xapp.network.api;

import com.telrafen.android.xapp.bean.ADItemBean;
import com.telrafen.android.xapp.bean.ActivateCode;
import com.telrafen.android.xapp.bean.ArticleBean;
import com.telrafen.android.xapp.bean.ArticleCategoryBean;
import com.telrafen.android.xapp.bean.TabColumnBean;
import com.telrafen.android.xapp.bean.WelfareBean;
import com.telrafen.android.xapp.network.bean.ScheduleWriteOff;
import com.telrafen.android.xapp.network.bean.VaccineOrder;
import com.telrafen.android.xapp.network.response.AppMenuResponse;
import com.telrafen.android.xapp.network.response.AppointListResponse;
import com.telrafen.android.xapp.network.response.ListByMedicalStoreResponse;
import com.telrafen.android.xapp.network.response.OrderListResponse;
import com.telrafen.android.xapp.network.response.ProxyVaccineStoreListResponse;
import com.telrafen.android.xapp.network.response.VaccineStoreListResponse;
import com.raldenex.net.base.XResponse;
import com.raldenex.net.retrofit2.adapter.RtCall;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ServiceAPI {

    /**
     * WorkFragment calls this with systemId 2; the response carries the menu list and the role
     * status relations that build its grid and tabs.
     */
    @GET("api-user/roles/appMenus")
    RtCall<AppMenuResponse> getappMenus(@Query("systemId") int systemId);


    /**
     * Each entry of params becomes a query parameter; the trailing slash in the path is sent as
     * written.
     */
    @GET("api-vaccine/v1/order/list/")
    RtCall<OrderListResponse> getOrderList(@QueryMap Map<String,Object> params);

    /**
     * proxyUserSign is substituted into the path segment and URL-encoded by Retrofit, and the map
     * adds query parameters.
     */
    @GET("api-vaccine/v1/order/findByProxyUserSign/{proxyUserSign}")
    RtCall<OrderListResponse> findByProxyUserSign(@Path("proxyUserSign") String proxyUserSign,
                                                  @QueryMap Map<String,Object> params);

    @GET("api-vaccine/v1/order/orderListByStatus")
    RtCall<OrderListResponse> orderListByStatus(@QueryMap Map<String,Object> params);
    //获取接种素材列表
    @GET("/api-vaccine/v1/article/list")
    RtCall<List<ArticleBean>> articleList(@QueryMap Map<String,Object> params);
    //素材分类
    @GET("/api-vaccine/v1/articlecategory/listAll")
    RtCall<List<ArticleCategoryBean>> articleListType();

    /**
     * organizationId is sent as one query parameter; the result is parsed as a list of
     * TabColumnBean.
     */
    @GET("/api-vaccine/v1/producttype/list")
    RtCall<List<TabColumnBean>> storeList(@Query("organizationId")long organizationId);

    @GET("api-vaccine/v1/product/listAll")
    RtCall<List<ListByMedicalStoreResponse>> getStoreList(@QueryMap Map<String,Object> params);

    //获取异地疫苗
    @GET("api-vaccine/v1/product/listByProxyUserSign/{proxyUserSign}")
    RtCall<List<ProxyVaccineStoreListResponse>>  listByProxyUserSign(@Path("proxyUserSign") String proxyUserSign);

    //获取疫苗列表
    @GET("api-vaccine/v1/product/listByProductType")
    RtCall<VaccineStoreListResponse>  storeVaccineList(@QueryMap Map<String,Object> params);


    @GET("/api-user/v1/equitiesuserproxyrelation/findEquitiesUserProxyDetail")
    RtCall<List<WelfareBean.WelFareService>> findEquitiesUserProxyDetail(@QueryMap Map<String,Object> params);

    @GET("/api-user/v1/equitiesuserproxyrelation/findEquitiesUserProxyLimitRelationList")
    RtCall<List<WelfareBean>> findEquitiesUserProxyRelationList(@QueryMap Map<String,Object> params);

    @GET("/api-user/v1/equitiesuserproxyrelation/findEquitiesUserProxyActivateUrl")
    RtCall<ActivateCode> findEquitiesUserProxyActivateUrl(@QueryMap Map<String,Object> params);

    //疫苗订单详情
    @GET("api-vaccine/v1/order/Detail")
    RtCall<VaccineOrder>  vaccineDetail(@Query("id")long id);

//商家审核
    @POST("api-vaccine/v1/order/appOrder/review")
    RtCall<XResponse>  vaccineOrderReview(@Body RequestBody body);

    /**
     * POST endpoints take a prebuilt RequestBody, so the caller chooses the content type and
     * encoding; the reply is parsed as the generic XResponse.
     */
    @POST("api-vaccine/v1/order/appOrder/writeOff")
    RtCall<XResponse> writeOff(@Body RequestBody body);

    /**
     * This list and the appointment date list below are both fetched by order id and parse into
     * the same ScheduleWriteOff type.
     */
    @GET("api-vaccine/v1/order/appOrder/writeOffList")
    RtCall<List<ScheduleWriteOff>>  getWriteOffList(@Query("orderId")long orderId);

@GET("api-vaccine/v1/order/appOrder/getAppoitDateList")
RtCall<List<ScheduleWriteOff>>  getAppoitDateList(@Query("orderId")long orderId);

    //异地商户
    @POST("api-vaccine/v1/order/proxy-review")
    RtCall<XResponse>  proxyVaccineOrderReview(@Body RequestBody body);

    // 预约实名信息列表
    @GET("api-vaccine/v1/vaccineuserreg/list")
    RtCall<AppointListResponse>  getAppointList(@QueryMap Map<String,Object> params);

    @POST("api-vaccine/v1/order/insurance-review")
    RtCall<XResponse>  insuranceReview(@Body RequestBody body);

    @POST("api-vaccine/v1/order/appOrder/confirmAppoit")
    RtCall<XResponse>  confirmAppoit(@Body RequestBody body);
  //核销项目
    @GET("api-pbm-production/order/writeoff")
    RtCall<XResponse>  orderWriteOff(@Query("serialNumber")String serialNumber);

    /**
     * type fills the path segment; WorkFragment requests type 1 and shows the whole returned list
     * as one item.
     */
    @GET("api-pbm-production/homeadvertise/banner/{type}")
    RtCall<List<ADItemBean>>  getBanner(@Path("type")int type);



}
