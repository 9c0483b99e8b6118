/*
 * Mutable paging and filter criteria for loading a list, with Lombok generating the accessors.
 */
package com.br.lanvelia.model.orcamento.request;

import lombok.Data;

@Data
public class LoadOrcamentoRequest {

    private Integer pageCount;
    private Integer pageSize;
    private Long A04_ID;
    private String nome;
    private String dataInicial;
    private String dataFinal;
    private Long status;
    private String orderBy;

    public LoadOrcamentoRequest(Integer pageCount, Long A04_ID, String nome, String dataInicial, String dataFinal, Long status, String orderBy) {
        this.pageCount = pageCount;
        // The page size is fixed at 10 on construction, and only setPageSize can change it.
        this.pageSize = 10;
        this.A04_ID = A04_ID;
        this.nome = nome;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.status = status;
        this.orderBy = orderBy;
    }
}
