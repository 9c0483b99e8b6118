/*
 * Combines Flow and FlowCollector with a readable and writable current value.
 */
package app.flow;

public interface MutableStateFlow extends Flow, FlowCollector {
   Object getValue();

   void setValue(Object value);
}
