/*
 * Copies a loaded server user's id, user name, name, phone, sign-up date and photo URL, field by
 * field, into a new UsuarioDados01.
 */
package app.mapper;

import com.br.lanvelia.model.user.UsuarioDados01;
import com.br.lanvelia.model.user.response.UserLoadResponse;

/**
 * Turns the server's user into the UsuarioDados01 kept in AppPrefs.
 */
public class UserMapper {

    /**
     * Builds a fresh object on every call. Fields of UsuarioDados01 that are not set here keep
     * whatever default the class gives them.
     */
    public static UsuarioDados01 toUserData(UserLoadResponse userLoadResponse) {
        UsuarioDados01 user = new UsuarioDados01();
        user.setA01_id(userLoadResponse.A01_id());
        user.setUserName(userLoadResponse.userName());
        user.setNome(userLoadResponse.name());
        user.setTelefone(userLoadResponse.telefone());
        user.setDataCadastro(userLoadResponse.dataCadastro());
        user.setUrlFoto(userLoadResponse.urlFoto());
        return user;
    }
}
