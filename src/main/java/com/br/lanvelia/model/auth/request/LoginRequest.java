/*
 * Immutable record holding a user name and password for login.
 */
package com.br.lanvelia.model.auth.request;

public record LoginRequest(String userName, String password) {
}
