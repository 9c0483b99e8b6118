/*
 * Immutable record that pairs a user name with old, new and confirmation password strings.
 */
package com.br.lanvelia.model.user.request;

public record UpdatePasswordRequest(
		String userName,
		String oldPassword,
		String newPassword,
		String passwordConfirmation) {
}
