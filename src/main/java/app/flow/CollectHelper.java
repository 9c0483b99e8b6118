/*
 * Runs checkCollector on the collector and then collects the flow into it, passing the suspension
 * marker through and turning any other result into Unit.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

abstract class CollectHelper {
   public static final Object collectChecked(FlowCollector collector, Flow flow, Continuation continuation) {
      FlowOperatorsKt.checkCollector(collector);
      Object result = flow.collect(collector, continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
