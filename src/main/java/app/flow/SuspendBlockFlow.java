/*
 * Wraps a block that takes a collector and a continuation as a SuspendEmitter. runBlock hands both
 * to the block, passes the suspension marker through and maps any other result to Unit.
 * FlowBuilders.createSuspendFlow builds it.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

final class SuspendBlockFlow extends SuspendEmitter {
   private final Function2 block;

   public SuspendBlockFlow(Function2 block) {
      this.block = block;
   }

   @Override
   public Object runBlock(FlowCollector collector, Continuation continuation) {
      Object result = this.block.invoke(collector, continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
