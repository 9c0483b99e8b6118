/*
 * Declares the Retrofit endpoints for login, token refresh, signup and password recovery, each
 * posting its request object as a JSON body.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.request.RefreshTokenRequest;
import com.br.lanvelia.model.auth.request.ResetPasswordRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.auth.response.RefreshTokenResponse;
import com.br.lanvelia.model.auth.response.SignUpResponse;
import com.br.lanvelia.model.user.request.SignUpRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApiDao {

    @POST("/api/v1/auth/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * Uses the same RefreshTokenRequest and RefreshTokenResponse types that JwtInterceptor
     * handles.
     */
    @POST("/api/v1/auth/refresh-token")
    Call<RefreshTokenResponse> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);

    @POST("/api/v1/auth/signup")
    Call<SignUpResponse> signup(@Body SignUpRequest signUpRequest);

    /**
     * Void means only the status code carries the outcome; any response body is discarded.
     */
    @POST("/api/v1/auth/forgot-password")
    Call<Void> forgotPassword(@Body ResetPasswordRequest resetPasswordRequest);

}
