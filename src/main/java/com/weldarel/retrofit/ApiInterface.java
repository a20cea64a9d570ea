/*
 * Declares the app's Retrofit endpoints: three GET calls and four POST calls. Each returns a Call
 * that runs only when the caller executes or enqueues it. Paths come from NetworkApiConstant as
 * relative strings, so they resolve under the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.weldarel.retrofit;

import com.weldarel.model.KshetraResponse;
import com.weldarel.model.MemberCategoryResponse;
import com.weldarel.model.SectorResponse;
import com.weldarel.model.StaffResponse;
import com.weldarel.model.VidhansabhaResponse;
import com.weldarel.utils.NetworkApiConstant;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET(NetworkApiConstant.KSHETRA_URL)
    Call<KshetraResponse> getKshetraList();

    /**
     * The mobile argument goes out as the query parameter named by MOBILE, and the path itself
     * already ends in a question mark.
     */
    @GET(NetworkApiConstant.LOGIN_DETAIL)
    Call<MemberCategoryResponse> getLoginDetails(@Query(NetworkApiConstant.MOBILE) String mobile);

    @GET(NetworkApiConstant.MEMBER_CATEGORY_LIST_URL)
    Call<MemberCategoryResponse> getCategoryList();


    @Headers("Content-Type: application/json")
    @POST(NetworkApiConstant.VIDHANSABHA_LIST_URL)
    Call<VidhansabhaResponse> getVidhansabhaList(@Body String jilaId);

    @Headers("Content-Type: application/json")
    @POST(NetworkApiConstant.SECTOR_LIST_URL)
    Call<SectorResponse> getSectorList(@Body String mandalId);

    @Headers("Content-Type: application/json")
    @POST(NetworkApiConstant.STAFF_LIST_URL)
    Call<StaffResponse> getStaffList(@Body String memberDetail);

    /**
     * Uses the same path as getLoginDetails, but sends a raw String body as a POST and reads the
     * reply as a String.
     */
    @POST(NetworkApiConstant.LOGIN_DETAIL)
    Call<String> getLogin(@Body String loginDetail);
}
