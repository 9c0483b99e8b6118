/*
 * Immutable record that carries a user name and a password together as one request value.
 */
package com.br.lanvelia.model.user.request;

public record DeleteUserRequest(
		String userName,
		String password) {
}
