/*
 * Declares the Retrofit endpoints for orcamento records: create, filtered listing, fetch and
 * delete by id, status change, general report and photo URL update. Create, status change and
 * photo update all return IdOrcamentoResponse, while delete returns the DeleteResponse type from
 * the cliente package.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.orcamento.request.InsertOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoReportGeralRequest;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.OrcamentoUpdateUrlPhotoRequest;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;
import com.br.lanvelia.model.orcamento.response.IdOrcamentoResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OrcamentoApiDao {

    @POST("/api/v1/orcamentos")
    Call<IdOrcamentoResponse> insert(@Body InsertOrcamentoRequest insertOrcamentoRequest);

    /**
     * The filter is posted as a JSON body and the returned array is read into a List.
     */
    @POST("/api/v1/orcamentos/load-orcamentos")
    Call<List<LoadOrcamentoResponse>> getAllOrcamentos(@Body LoadOrcamentoRequest loadOrcamentoRequest);

    @GET("/api/v1/orcamentos/{orcamentoId}")
    Call<LoadOrcamentoResponse> getOrcamentoById(@Path("orcamentoId") Long orcamentoId);

    /**
     * The id goes into the path, so a null id makes Retrofit throw IllegalArgumentException when
     * the call runs.
     */
    @DELETE("/api/v1/orcamentos/{orcamentoId}")
    Call<DeleteResponse> deleteOrcamentoById(@Path("orcamentoId") Long orcamentoId);

    @POST("/api/v1/orcamentos/update-status")
    Call<IdOrcamentoResponse> updateStatus(@Body UpdateStatusOrcamentoRequest updateStatusOrcamentoRequest);

    @POST("/api/v1/orcamentos/report-geral")
    Call<LoadOrcamentoReportGeralResponse> loadOrcamentoReportGeral(@Body LoadOrcamentoReportGeralRequest loadOrcamentoReportGeralRequest);

    @POST("/api/v1/orcamentos/update-url-photo")
    Call<IdOrcamentoResponse> updateUrlPhoto(@Body OrcamentoUpdateUrlPhotoRequest orcamentoUpdateUrlPhotoRequest);

}
