/*
 * Immutable record carrying one email string for a password reset request.
 */
package com.br.lanvelia.model.auth.request;

public record ResetPasswordRequest(String email) {
}
