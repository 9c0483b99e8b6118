/*
 * Immutable record pairing an access token with a refresh token string.
 */
package com.br.lanvelia.model.auth.response;

public record RefreshTokenResponse(
    String accessToken,
    String refreshToken) {
}
