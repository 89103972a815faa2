package com.ralvania.webservices;

import com.ralvania.webservices.response.BaseResponse;
import com.ralvania.webservices.response.CMSListResponse;
import com.ralvania.webservices.response.CategoryListResponse;
import com.ralvania.webservices.response.FaqListResponse;
import com.ralvania.webservices.response.NotificationListResponse;
import com.ralvania.webservices.response.OfferDetailsResponse;
import com.ralvania.webservices.response.StoreDetailsResponse;
import com.ralvania.webservices.response.StoreListResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit annotation values must be compile-time constants, which is why every path is built only
 * from ApiParam's static final String literals.
 */
public interface WebApi {

    /**
     * Api for getting faq list
     *
     * @return Call<FaqListResponse> </>
     */
    @GET(ApiParam.API_PATH + ApiParam.Faq.TAG)
    Call<FaqListResponse> faqApi();
    /**
     * Api for getting CMS list
     *
     * @return Call<CMSListResponse> </>
     */
    @GET(ApiParam.API_PATH + ApiParam.CMS.TAG)
    Call<CMSListResponse> cmsApi();
    /**
     * Api for changing language
     *
     * @param requestMap so BaseResponse with response code
     * @return Call <BaseResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.ChangeLanguage.TAG)
    Call < BaseResponse > changeLanguageApi(@QueryMap HashMap<String, String> requestMap);

    /**
     * Api for category list
     *
     * @param requestMap so CategoryListResponse with response code
     * @return Call <CategoryListResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.CategoryList.TAG)
    Call<CategoryListResponse> categoryListApi(@QueryMap HashMap<String, String> requestMap);

    /**
     * Api for store list
     *
     * @param requestMap so StoreListResponse with response code
     * @return Call <StoreListResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.StoreList.TAG)
    Call<StoreListResponse> storeListApi(@QueryMap HashMap<String, String> requestMap);

    /**
     * Api for searching the store list
     *
     * @param requestMap so StoreListResponse with response code
     * @return Call <StoreListResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.SearchStoreList.TAG)
    Call<StoreListResponse> searchStoreListApi(@QueryMap HashMap<String, String> requestMap);

    /**
     * Api for store details
     *
     * @param requestMap so StoreDetailsResponse with response code
     * @return Call <StoreDetailsResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.StoreDetails.TAG)
    Call<StoreDetailsResponse> storeDetailsApi(@QueryMap HashMap<String, String> requestMap);

    /**
     * Api for offer details
     *
     * @param requestMap so OfferDetailsResponse with response code
     * @return Call <OfferDetailsResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.OfferDetails.TAG)
    Call<OfferDetailsResponse> offerDetailsApi(@QueryMap HashMap<String, String> requestMap);

    /**
     * Api for notification status
     *
     * @param requestMap so BaseResponse with response code
     * @return Call <BaseResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.NotificationStatus.TAG)
    Call <BaseResponse> notificationStatusApi(@QueryMap HashMap<String, String> requestMap);
    /**
     * Api for notification list
     *
     * @param requestMap so NotificationListResponse with response code
     * @return Call <NotificationListResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.NotificationList.TAG)
    Call<NotificationListResponse> notificationListApi(@QueryMap HashMap<String, String> requestMap);
    /**
     * Api for beacon offer details
     *
     * @param requestMap so OfferDetailsResponse with response code
     * @return Call <OfferDetailsResponse>
     */
    @POST(ApiParam.API_PATH + ApiParam.BeaconOfferDetails.TAG)
    Call<OfferDetailsResponse> beaconOfferDetailsApi(@QueryMap HashMap<String, String> requestMap);
    /**
     * Api for support email
     *
     * @return Call <BaseResponse>
     */
    @GET(ApiParam.API_PATH + ApiParam.SupportEmail.TAG)
    Call <BaseResponse> supportEmailApi();
}
