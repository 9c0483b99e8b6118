/*
 * Carries one studio's registration, contact and rating data as an immutable record returned from
 * a load operation.
 */
package com.br.lanvelia.model.estudio.response;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Every component is a reference type, so the id, rating and registration date may each be null.
 */
public record LoadEstudioResponse(
        Long a08_id,
        String tipoPessoa,
        String nomeEstudio,
        String urlLogo,
        String razaoSocial,
        String cnpj,
        String cep,
        String endereco,
        String bairro,
        String estado,
        String cidade,
        String telefone1,
        String telefone2,
        String socialMidia,
        String webSite,
        String email,
        BigDecimal nota,
        Date dataCadastro) {

}
