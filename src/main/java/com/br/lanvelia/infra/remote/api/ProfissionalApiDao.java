/*
 * Declares one GET on /api/v1/profissionais that sends no parameter or body and returns a single
 * LoadProfissionalResponse.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.profissional.response.LoadProfissionalResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ProfissionalApiDao {

    @GET("/api/v1/profissionais")
    Call<LoadProfissionalResponse> getProfissionalDoUsuarioByA01Id();

}
