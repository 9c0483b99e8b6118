/*
 * Immutable record that pairs a user name with urlFoto, numeroOrdem and dataCompra strings.
 */
package com.br.lanvelia.model.user.request;

public record UpdateUserRequest(
		String userName,
		String urlFoto,
		String numeroOrdem,
		String dataCompra) {
}
