/*
 * Immutable per-client summary with quote and sale counts and the summed sale value as a
 * BigDecimal.
 */
package com.br.lanvelia.model.cliente.response;

import java.math.BigDecimal;

public record LoadClienteReportResponse(
        int countOrcamentosDoCliente,
        int countVendasDoCliente,
        BigDecimal valorTotalVendasDoCliente) {

}
