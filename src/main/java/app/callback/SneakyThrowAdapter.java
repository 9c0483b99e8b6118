package app.callback;

import u3.d_2;

/** Adapter que lança a exceção original (SneakyThrow). */
public final class SneakyThrowAdapter implements E.b_2 {

    @Override
    public Object a(E.a_2 cause, d_2 cont) {
        // E.a_2 is passed on as a Throwable, so the call never returns and nothing is ever
        // returned as a result.
        throw sneakyThrow(cause);
    }

    // Rethrows the exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, propagates
        // unchanged without a throws clause.
        throw (T) thrown;
    }
}
