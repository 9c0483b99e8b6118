/*
 * Immutable read model of one client: apart from the Long id, every field is a String, so dates
 * such as birth and registration arrive already formatted.
 */
package com.br.lanvelia.model.cliente.response;

public record LoadClienteResponse(
        Long a04_id,
        String nome,
        String email,
        String dataNascimento,
        String documento,
        String cpf,
        String sexo,
        String celular,
        String telefone1,
        String cidade,
        String rua,
        String numero,
        String bairro,
        String cep,
        String observacao,
        String comoConheceu,
        String urlPhoto,
        String urlMidiaSocial,
        String dataCadastro) {

}
