package app.datastore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface para funções de serialização de dados de e para fluxos de bytes.
 */
public interface Serializer {

    // Serializa o dado [t] para o fluxo [output].
    Object writeTo(Object t, OutputStream output, u3.d_2 continuation);

    // Desserializa o dado do fluxo [input] e retorna o dado desserializado.
    Object readFrom(InputStream input, u3.d_2 continuation) throws DataStoreException;

    // Retorna o valor padrão.
    Object getDefaultValue();
}
