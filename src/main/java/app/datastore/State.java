/*
 * Abstract base of the state types. Its public constructor ignores its marker argument.
 */
package app.datastore;

abstract class State {

    private State() {
    }

    public State(D3.g_2 marker) {
        this();
    }
}
