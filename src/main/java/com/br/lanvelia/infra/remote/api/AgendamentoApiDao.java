/*
 * Declares the Retrofit endpoints for agendamento records: filtered listing, fetch and delete by
 * id, create, status change and a general report. Each method only returns a Call, and nothing is
 * sent until the caller executes or enqueues it. Paths with a leading slash resolve from the host
 * root of the base URL.
 */
package com.br.lanvelia.infra.remote.api;

import com.br.lanvelia.model.agendamento.request.InsertAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoReportGeralRequest;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;
import com.br.lanvelia.model.agendamento.response.IdAgendamentoResponse;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AgendamentoApiDao {

    /**
     * The list filter is sent as a JSON body, so this read is a POST.
     */
    @POST("/api/v1/agendamentos/load-agendamentos")
    Call<List<LoadAgendamentoResponse>> getAllAgendamentos(@Body LoadAgendamentoRequest loadAgendamentoRequest);

    /**
     * The id is put into the path; Retrofit throws IllegalArgumentException for a null id when the
     * call runs.
     */
    @GET("/api/v1/agendamentos/{agendamentoId}")
    Call<LoadAgendamentoResponse> getAgendamentoById(@Path("agendamentoId") Long agendamentoId);

    @POST("/api/v1/agendamentos")
    Call<IdAgendamentoResponse> insert(@Body InsertAgendamentoRequest insertAgendamentoRequest);

    @DELETE("/api/v1/agendamentos/{agendamentoId}")
    Call<IdAgendamentoResponse> deleteAgendamentoById(@Path("agendamentoId") Long agendamentoId);

    @POST("/api/v1/agendamentos/update-status")
    Call<IdAgendamentoResponse> updateStatus(@Body UpdateStatusAgendamentoRequest updateStatusAgendamentoRequest);

    @POST("/api/v1/agendamentos/report-geral")
    Call<LoadAgendamentoReportGeralResponse> loadAgendamentoReportGeral(@Body LoadAgendamentoReportGeralRequest loadAgendamentoReportGeralRequest);

}
