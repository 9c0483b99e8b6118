/*
 * Immutable reply that carries a single Long id, A04_ID, and nothing else.
 */
package com.br.lanvelia.model.cliente.response;

public record ClienteInsertUpdateResponse(Long A04_ID) {

}
