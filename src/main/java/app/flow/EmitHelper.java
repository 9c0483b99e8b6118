/*
 * Holds checkEmitter, which checkCollector reaches at the start of each collectChecked call.
 */
package app.flow;

abstract class EmitHelper {
   public static final void checkEmitter(FlowCollector collector) {
   }
}
