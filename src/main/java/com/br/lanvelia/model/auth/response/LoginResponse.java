/*
 * Immutable record bundling two tokens with a user's id, names and photo URL.
 */
package com.br.lanvelia.model.auth.response;

public record LoginResponse(
    String accessToken,
    String refreshToken,
    Long A01_ID,
    String username,
    String name,
    String urlPhoto) {
}
