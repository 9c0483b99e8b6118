/*
 * Declares one GET on /api/v1/estudios that sends no id, query or body and returns a
 * LoadEstudioResponse.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.estudio.response.LoadEstudioResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface EstudioApiDao {

    @GET("/api/v1/estudios")
    Call<LoadEstudioResponse> getEstudioById();

}
