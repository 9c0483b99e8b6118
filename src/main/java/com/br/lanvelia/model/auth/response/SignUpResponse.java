/*
 * Immutable record returning the created user's A01_id together with the user name.
 */
package com.br.lanvelia.model.auth.response;

public record SignUpResponse(
    Long A01_id,
    String userName) {
}
