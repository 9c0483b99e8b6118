/*
 * Combines Contract and SuspendBlock, exposing a session and a two-argument execute call.
 */
package contract;

import functions.SuspendBlock;

public interface ClientContract extends Contract, SuspendBlock {
    public interface ClientSession extends Session, SuspendBlock {
    }

    ClientSession getSession();

    Object execute(Object first, Object second);
}
