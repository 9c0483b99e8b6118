/*
 * Declares the Retrofit endpoints for cliente records: create, filtered listing, fetch and delete
 * by id, photo URL update, and two report queries, one general and one driven by a
 * LoadClienteReportRequest. Calls that take filters or data are POSTs with a JSON body, while
 * lookups and deletes by id put the id in the path.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.cliente.request.ClienteUpdateUrlPhotoRequest;
import com.br.lanvelia.model.cliente.request.InsertClienteRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteReportGeralRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteReportRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.cliente.response.ClienteInsertUpdateResponse;
import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ClienteApiDao {

    @POST("/api/v1/clientes")
    Call<ClienteInsertUpdateResponse> insert(@Body InsertClienteRequest insertClienteRequest);

    @POST("/api/v1/clientes/load-clientes")
    Call<List<LoadClienteResponse>> getAllClientes(@Body LoadClienteRequest loadClienteRequest);

    /**
     * Retrofit throws IllegalArgumentException for a null id when the call runs.
     */
    @GET("/api/v1/clientes/{clienteId}")
    Call<LoadClienteResponse> getClienteById(@Path("clienteId") Long clienteId);

    /**
     * Delete answers with DeleteResponse, the same type that OrcamentoApiDao and VendaApiDao
     * deletes reuse.
     */
    @DELETE("/api/v1/clientes/{clienteId}")
    Call<DeleteResponse> deleteClienteById(@Path("clienteId") Long clienteId);

    /**
     * Create and photo update share ClienteInsertUpdateResponse as their result.
     */
    @POST("/api/v1/clientes/update-url-photo")
    Call<ClienteInsertUpdateResponse> updateUrlPhoto(@Body ClienteUpdateUrlPhotoRequest clienteUpdateUrlPhotoRequest);

    @POST("/api/v1/clientes/report-geral")
    Call<LoadClienteReportGeralResponse> loadClienteReportGeral(@Body LoadClienteReportGeralRequest loadClienteReportGeralRequest);

    @POST("/api/v1/clientes/report")
    Call<LoadClienteReportResponse> loadClienteReport(@Body LoadClienteReportRequest loadClienteReportRequest);

}
