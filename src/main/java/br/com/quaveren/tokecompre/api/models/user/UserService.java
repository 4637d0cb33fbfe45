/*
 * Retrofit calls for signing a user in, returned as Call objects that the caller must execute or
 * enqueue. Both send the credentials or token, a guest id, the operating system and a version as
 * URL query parameters, not in a body.
 */
package br.com.quaveren.tokecompre.api.models.user;

import br.com.quaveren.tokecompre.model.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    /**
     * This is a POST with a JSON content type header, yet it has no body parameter; username and
     * password travel in the query string.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v5/authenticate/login")
    Call<User> authenticate(@Query("username") String username,
                                 @Query("password") String password,
                                 @Query("guest_id") String guest_id,
                                 @Query("os") String os,
                                 @Query("v") String version);

    /**
     * Unlike the login call, this one answers with a UserResponse wrapper rather than a User.
     */
    @GET("ws/customers.json")
    Call<UserResponse> authenticateWithFacebook(@Query("email") String email,
                                                 @Query("fb_token") String fb_token,
                                                 @Query("guest_id") String guest_id,
                                                 @Query("os") String os,
                                                 @Query("v") String version);
}
