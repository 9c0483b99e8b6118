package app.datastore;

import C3.p_2;

/**
 * Interface base para o armazenamento de dados no estilo DataStore.
 * Os dados são acessíveis através do fluxo retornado por [getData].
 */
public interface DataStore {

    /**
     * @return o fluxo com os dados do datastore.
     */
    P3.d_2 getData();

    /**
     * Atualiza os dados armazenados usando a função [transform].
     */
    Object updateData(p_2 transform, u3.d_2 continuation);
}
