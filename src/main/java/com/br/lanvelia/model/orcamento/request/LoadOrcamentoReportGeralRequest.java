/*
 * Immutable record holding a start date and an end date, both as strings, for a general report
 * load.
 */
package com.br.lanvelia.model.orcamento.request;

public record LoadOrcamentoReportGeralRequest(
        String dataInicial,
        String dataFinal) {

    /**
     * Replaces the record's default format by quoting each date; a null date prints as 'null'.
     */
    @Override
    public String toString() {
        return "LoadOrcamentoReportGeralRequest{dataInicial='" + dataInicial + "', dataFinal='" + dataFinal + "'}";
    }
}
