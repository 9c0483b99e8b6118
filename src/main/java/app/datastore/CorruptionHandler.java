package app.datastore;

/**
 * Interface para lidar com dados corrompidos no DataStore.
 */
public interface CorruptionHandler {

    /**
     * Invocado quando o datastore está corrompido.
     * <p>
     * @param exception A exceção que indicou a corrupção.
     */
    Object handle(DataStoreException exception, u3.d_2 continuation);
}
