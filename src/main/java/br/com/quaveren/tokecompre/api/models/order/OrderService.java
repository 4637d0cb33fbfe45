/*
 * Declares the order endpoints. The two creation methods post the same JSON body to the same path:
 * one returns an RxJava Observable and the other a Call for synchronous use. The status and detail
 * calls take the order id as a path segment. Paths without a leading slash are appended to the
 * base URL's own path, not to the host root.
 */
package br.com.quaveren.tokecompre.api.models.order;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderService {

    /**
     * The explicit Content-Type header makes sure the body Gson builds is sent with the JSON media
     * type.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v5/orders")
    Observable<OrderResponse> createOrder(@Body OrderRequest orderRequest,
                                              @Query("app") String appName,
                                              @Query("os") String os,
                                              @Query("v") String version);

    /**
     * Returns a Call that the caller can execute on its own thread, for example with execute();
     * the method is otherwise identical to createOrder.
     */
    @Headers({"Content-Type: application/json"})
    @POST("api/v5/orders")
    Call<OrderResponse> createOrderSync(@Body OrderRequest orderRequest,
                                    @Query("app") String appName,
                                    @Query("os") String os,
                                    @Query("v") String version);

    /**
     * This is the only call here without the app, os and v query parameters.
     */
    @GET("ws/orders/{id}")
    Observable<OrderDetailResponse> getOrderDetail(
                                                  @Path("id") String orderId);

    /**
     * Returns an Observable of the status reply, with the same query parameters as order creation.
     */
    @GET("api/v5/orders/{id}/status")
    Observable<OrderStatusResponse> getOrderStatus(
                                                    @Path("id") String orderId,
                                                    @Query("app") String appName,
                                                    @Query("os") String os,
                                                    @Query("v") String version);
}
