/*
 * Declares collect, which takes a collector plus a continuation for suspension.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface Flow {
   Object collect(FlowCollector collector, Continuation continuation);
}
