/*
 * Immutable record of a user's profile fields plus a list of nested RoleInfo records, each pairing
 * an A07_id with a role string.
 */
package com.br.lanvelia.model.user.response;

import java.util.List;

public record UserLoadResponse(
		Long A01_id,
		String userName,
		String name,
		String telefone,
		String dataCadastro,
		String urlFoto,
		List<UserLoadResponse.RoleInfo> roleList) {

	public record RoleInfo(
			Long A07_id,
			String role) {
	}
}
