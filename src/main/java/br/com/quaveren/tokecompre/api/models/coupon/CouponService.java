/*
 * Declares the coupon validation request. The leading slash resolves the path against the host
 * root. The code, the merchant and the app, os and v values go in the query string.
 */
package br.com.quaveren.tokecompre.api.models.coupon;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CouponService {

    @GET("/api/v5/coupons/validate")
    Call<CouponResponse> validateCoupon(@Query("code") String code,
                                        @Query("merchant_id") String merchantId,
                                        @Query("app") String appName,
                                        @Query("os") String os,
                                        @Query("v") String version);
}
