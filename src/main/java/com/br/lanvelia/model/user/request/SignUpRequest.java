/*
 * Immutable record that bundles the eleven string values of a sign-up, including both password and
 * passwordConfirmation, with no checks of its own.
 */
package com.br.lanvelia.model.user.request;

public record SignUpRequest(
		String userName,
		String password,
		String passwordConfirmation,
		String email,
		String name,
		String telefone,
		String fcmToken,
		String pais,
		String numeroOrdem,
		String dataCompra,
		String urlFoto) {
}
