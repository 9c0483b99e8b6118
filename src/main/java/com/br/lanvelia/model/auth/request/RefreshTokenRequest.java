/*
 * Immutable record wrapping a single refresh token string for a request.
 */
package com.br.lanvelia.model.auth.request;

public record RefreshTokenRequest(String refreshToken) {
}
