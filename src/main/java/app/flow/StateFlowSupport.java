/*
 * Builds MutableStateFlowImpl instances and shares two F_2 constants labelled NONE and PENDING. A
 * null initial value is replaced by Q3.i_2.a before the flow is built.
 */
package app.flow;

import R3.F_2;

public abstract class StateFlowSupport {
   private static final F_2 NONE = new F_2("NONE");
   private static final F_2 PENDING = new F_2("PENDING");

   public static final MutableStateFlow createStateFlow(Object value) {
      Object initial = value;
      if (value == null) {
         initial = Q3.i_2.a;
      }

      return new MutableStateFlowImpl(initial);
   }

   public static final F_2 getNone() {
      return NONE;
   }

   public static final F_2 getPending() {
      return PENDING;
   }
}
