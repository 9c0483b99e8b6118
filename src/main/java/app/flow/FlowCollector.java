/*
 * Declares emit, a suspending call that receives one value plus its continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface FlowCollector {
   Object emit(Object value, Continuation continuation);
}
