/*
 * Immutable bundle of client-registration statistics for a period: totals, per-sex counts,
 * distinct days, averages, age extremes, and per-day rows feeding a bar chart.
 */
package com.br.lanvelia.model.cliente.response;

import java.util.List;

public record LoadClienteReportGeralResponse(
        int totalClienteCadastrados,
        int totalClienteCadastradosNoPeriodo,
        int totalClienteHomemCadastradosNoPeriodo,
        int totalClienteMulherCadastradosNoPeriodo,
        int clienteCadastradosEmDiasDistintosNoPeriodo,
        double mediaDeClienteCadastradosNoPeriodo,
        double mediaDeIdadeDosClientesNoPeriodo,
        int maximaIdadeDosClientesNoPeriodo,
        int minimaIdadeDosClientesNoPeriodo,
        List<ClienteCadastradoPorDia> valoresBarChart) {

    /**
     * One bar-chart point: the registration date as text and how many clients were registered on
     * it.
     */
    public record ClienteCadastradoPorDia(
            String dataCadastro,
            int totalClientes) {

    }

}
