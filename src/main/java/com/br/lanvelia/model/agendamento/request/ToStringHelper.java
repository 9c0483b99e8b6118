/*
 * Builds the text form shared by the value classes: the simple class name, then name=value pairs
 * in brackets.
 */
package com.br.lanvelia.model.agendamento.request;

public abstract class ToStringHelper {
  public static String format(Object[] fieldValues, Class<?> valueObjectClass, String fieldNames) {
    // An empty names string yields no pairs, giving for example UpdateStatusAgendamentoRequest[].
    // Otherwise names pair with fieldValues by index, so the array needs at least as many entries
    // as there are names.
    String[] names = fieldNames.length() == 0 ? new String[0] : fieldNames.split(";");
    StringBuilder result = new StringBuilder();
    result.append(valueObjectClass.getSimpleName());
    result.append("[");
    for (int i = 0; i < names.length; i++) {
      result.append(names[i]);
      result.append("=");
      result.append(fieldValues[i]);
      if (i != names.length - 1) result.append(", ");
    }
    return result.append("]").toString();
  }
}
