/*
 * Runs a stored two-argument suspending block as the body of an e_2 subclass. The constructor
 * hands context, capacity and overflow to the superclass. c invokes the block with the scope and
 * passes the suspension marker through, mapping any other result to Unit.
 */
package app.flow;

import O3.a_2;
import O3.s_2;

import Q3.e_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import u3.g_2;

abstract class BlockChannelFlow extends e_2 {
   private final Function2 block;

   public BlockChannelFlow(Function2 block, g_2 context, int capacity, a_2 overflow) {
      super(context, capacity, overflow);
      this.block = block;
   }

   @Override
   protected Object c(s_2 scope, Continuation continuation) {
      Object result = this.block.invoke(scope, continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public String toString() {
      return "block[" + this.block + "] -> " + super.toString();
   }
}
