/*
 * Immutable record that carries only A01_id, a Long that may be null.
 */
package com.br.lanvelia.model.user.response;

public record UserUpdateResponse(Long A01_id) {
}
