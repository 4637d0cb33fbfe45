/*
 * Retrofit endpoints for card transactions: one posts a transaction for authorization, the other
 * captures an existing transaction by its id. Both send the same two authentication headers and
 * return RxJava Observables that emit the server's Transaction.
 */
package br.com.quaveren.tokecompre.api.models.payment;

import br.com.quaveren.tokecompre.model.Transaction;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PaymentService {
    @POST("v1/transactions")
    Observable<Transaction> authorizateTransaction(@Header("authenticationApi") String api, @Header("authenticationKey") String key,
                                             @Body Transaction transactionDTO);

    /**
     * The transaction id goes into the URL path; no request body is sent.
     */
    @PUT("v1/transactions/{transactionId}/capture")
    Observable<Transaction> captureTransaction(@Header("authenticationApi") String api, @Header("authenticationKey") String key,
                                        @Path("transactionId") String transactionId);
}
