/*
 * Declares merchant lookups. The leading slash on the label path resolves against the host root,
 * while the "ws/..." path is appended to the base URL's own path.
 */
package br.com.quaveren.tokecompre.api.models.merchant;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MerchantService {

    @GET("ws/merchants/{hash_id}.json")
    Call<JSONArray> getMechantDetail(@Path("hash_id") String hashId);

    @GET("/api/v5/merchants/{merchant_id}/label_deliveries")
    Call<LabelResponse> getLabelDeliveries(@Path("merchant_id") String merchantId,
                                           @Query("app") String appName,
                                           @Query("os") String os,
                                           @Query("v") String version);

}
