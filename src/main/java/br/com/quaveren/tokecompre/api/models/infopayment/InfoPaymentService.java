/*
 * Declares the request that fetches a KeyResponse. The Observable return type relies on the
 * RxJava2 adapter that both factory instances register.
 */
package br.com.quaveren.tokecompre.api.models.infopayment;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InfoPaymentService {

    @GET("/api/v5/info_payments/key")
    Observable<KeyResponse> getKey(@Query("app") String appName,
                                             @Query("os") String os,
                                             @Query("v") String version);
}
