package app.datastore;

import C3.p_2;

/**
 * Interface base para atualização de dados por uma função de transformação.
 */
public interface DataUpdater {

    /**
     * Applies the transform and returns the call's result through the continuation.
     */
    Object transform(p_2 transform, u3.d_2 continuation);
}
