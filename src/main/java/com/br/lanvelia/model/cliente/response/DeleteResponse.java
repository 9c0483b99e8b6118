/*
 * Immutable reply that carries only the Long A04_ID of the removed record.
 */
package com.br.lanvelia.model.cliente.response;

public record DeleteResponse(Long A04_ID) {

}
