/*
 * Public entry points that forward each call unchanged to a package helper. blockFlow and
 * suspendingFlow go to FlowBuilders, and transformFlow and collectFlow go to TransformHelper.
 * onEachFlow, emitAll and collectLatest go to their own helpers. collectSafely goes to
 * CollectHelper, which calls back into checkCollector here before collecting.
 */
package app.flow;

import C3.q_2;

import O3.t_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public abstract class FlowOperatorsKt {
   public static final Flow blockFlow(Function2 block) {
      return FlowBuilders.createBlockFlow(block);
   }

   public static final Flow transformFlow(Flow flow, q_2 transform) {
      return TransformHelper.transform(flow, transform);
   }

   public static final Object collectFlow(Flow flow, FlowCollector collector, Continuation continuation) {
      return TransformHelper.collect(flow, collector, continuation);
   }

   public static final Flow onEachFlow(Flow flow, Function2 action) {
      return OnEachHelper.onEach(flow, action);
   }

   public static final Object emitAll(FlowCollector collector, t_2 channel, Continuation continuation) {
      return EmitAllHelper.emitAll(collector, channel, continuation);
   }

   public static final Object collectSafely(FlowCollector collector, Flow flow, Continuation continuation) {
      return CollectHelper.collectChecked(collector, flow, continuation);
   }

   /**
    * CollectHelper.collectChecked calls this before collecting, so collectSafely always passes
    * through EmitHelper.checkEmitter first.
    */
   public static final void checkCollector(FlowCollector collector) {
      EmitHelper.checkEmitter(collector);
   }

   public static final Object collectLatest(Flow flow, Continuation continuation) {
      return CollectLatestHelper.collect(flow, continuation);
   }

   public static final Flow suspendingFlow(Function2 block) {
      return FlowBuilders.createSuspendFlow(block);
   }
}
