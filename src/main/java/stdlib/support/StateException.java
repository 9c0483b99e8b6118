package stdlib.support;

/**
 * Unchecked exception built only from a message string.
 */
public final class StateException extends RuntimeException {
    public StateException(String str) {
        super(str);
    }
}
