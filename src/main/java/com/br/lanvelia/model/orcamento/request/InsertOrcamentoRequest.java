/*
 * Immutable record of the values for one insert request, with dates and amounts passed as strings
 * rather than parsed types.
 */
package com.br.lanvelia.model.orcamento.request;

/**
 * The three ids are boxed Long values and may be null, while the int components always hold a
 * value.
 */
public record InsertOrcamentoRequest(
        Long A02_ID,
        Long A04_ID,
        Long A10_ID,
        String tamanhoAltura,
        String tamanhoLargura,
        String coloracao,
        int primeiraTattoo,
        int maioridade,
        String tituloDesenho,
        String localCorpo,
        String dataResposta,
        String valorOrcado,
        String especificacoes,
        String urlPhoto,
        String disponibilidade,
        String observacao,
        String dataSolicitacao,
        String dataCadastro,
        String validadeDoOrcamento,
        String formaDePagamento,
        int isPresencial,
        int isFromLink,
        int parcelas) {
}
