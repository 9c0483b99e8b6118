package app.flow;

import kotlin.jvm.functions.Function2;

abstract class FlowBuilders {
   public static final Flow createBlockFlow(Function2 block) {
      // mask 14 leaves every argument but the block at its default
      return new BlockFlowBuilder(block, null, 0, null, 14, null);
   }

   /**
    * When collected, the block gets the collector as its first argument.
    */
   public static final Flow createSuspendFlow(Function2 block) {
      return new SuspendBlockFlow(block);
   }
}
