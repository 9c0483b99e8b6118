/*
 * Declares the Retrofit endpoints for user update, removal, password change and lookup by id.
 * Update, removal and password change are POSTs with a JSON body, and all three return
 * UserUpdateResponse.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.user.request.DeleteUserRequest;
import com.br.lanvelia.model.user.request.UpdatePasswordRequest;
import com.br.lanvelia.model.user.request.UpdateUserRequest;
import com.br.lanvelia.model.user.response.UserLoadResponse;
import com.br.lanvelia.model.user.response.UserUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UsuarioApiDao {

    @POST("/api/v1/usuarios/update")
    Call<UserUpdateResponse> update(@Body UpdateUserRequest updateUserRequest);

    @POST("/api/v1/usuarios/remove")
    Call<UserUpdateResponse> remove(@Body DeleteUserRequest deleteUserRequest);

    /**
     * Only the lookup uses GET, with the user id substituted into the path.
     */
    @GET("/api/v1/usuarios/{userId}")
    Call<UserLoadResponse> getUserById(@Path("userId") Long userId);

    @POST("/api/v1/usuarios/update/password")
    Call<UserUpdateResponse> updatePassword(@Body UpdatePasswordRequest updatePasswordRequest);

}
