/*
 * Combines an array's content hash with a class hash, so equal field arrays from different classes
 * usually hash apart.
 */
package com.br.lanvelia.model.agendamento.request;

import java.util.Arrays;

public abstract class HashHelper {
  public static int combineHash(Class<?> valueObjectClass, Object[] fieldValues) {
    // Example: an empty array has Arrays.hashCode 1, so the result is 31 plus the class hash; a
    // null array contributes 0.
    return Arrays.hashCode(fieldValues) * 31 + valueObjectClass.hashCode();
  }
}
