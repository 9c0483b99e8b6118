/*
 * Declares the Retrofit endpoints for venda records: create, filtered listing, fetch and delete by
 * id, status and pago updates, a general report and a photo URL update. Create and the three
 * update calls share VendaInsertUpdateResponse, and delete reuses DeleteResponse from the cliente
 * package.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.venda.request.VendaInsertUpdateRequest;
import com.br.lanvelia.model.venda.request.VendaLoadReportGeralRequest;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.model.venda.request.VendaUpdatePago;
import com.br.lanvelia.model.venda.request.VendaUpdateStatus;
import com.br.lanvelia.model.venda.request.VendaUpdateUrlPhotoRequest;
import com.br.lanvelia.model.venda.response.VendaInsertUpdateResponse;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.model.venda.response.VendaLoadResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VendaApiDao {

    @POST("/api/v1/vendas")
    Call<VendaInsertUpdateResponse> insert(@Body VendaInsertUpdateRequest vendaInsertUpdateRequest);

    /**
     * The filter is posted as a JSON body, so this listing is a POST rather than a GET.
     */
    @POST("/api/v1/vendas/load-vendas")
    Call<List<VendaLoadResponse>> getAllVendas(@Body VendaLoadRequest vendaLoadRequest);

    @GET("/api/v1/vendas/{vendaId}")
    Call<VendaLoadResponse> getVendaById(@Path("vendaId") Long vendaId);

    /**
     * A null id makes Retrofit throw IllegalArgumentException when the call runs, before anything
     * is sent.
     */
    @DELETE("/api/v1/vendas/{vendaId}")
    Call<DeleteResponse> deleteVendaById(@Path("vendaId") Long vendaId);

    /**
     * Status and pago changes are separate endpoints with their own body types, VendaUpdateStatus
     * and VendaUpdatePago.
     */
    @POST("/api/v1/vendas/update-status")
    Call<VendaInsertUpdateResponse> updateStatus(@Body VendaUpdateStatus vendaUpdateStatus);

    @POST("/api/v1/vendas/update-pago")
    Call<VendaInsertUpdateResponse> updatePago(@Body VendaUpdatePago vendaUpdatePago);

    @POST("/api/v1/vendas/report-geral")
    Call<VendaLoadReportGeralResponse> loadVendaReportGeral(@Body VendaLoadReportGeralRequest vendaLoadReportGeralRequest);

    @POST("/api/v1/vendas/update-url-photo")
    Call<VendaInsertUpdateResponse> updateUrlPhoto(@Body VendaUpdateUrlPhotoRequest vendaUpdateUrlPhoto);

}
