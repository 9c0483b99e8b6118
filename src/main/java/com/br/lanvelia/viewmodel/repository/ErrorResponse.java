/*
 * Immutable value holding one error string; BaseRepository.safeApiCall builds it with Gson from
 * the body of an unsuccessful response and reads it through error(). toString, hashCode and equals
 * all work from the one-element array returned by fieldValues, so a new field has to be added
 * there, and to the toString name list, in the same order.
 */
package com.br.lanvelia.viewmodel.repository;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class ErrorResponse extends ValueBase {
    public String error() {
        return error;
    }

    private final String error;

    @Override
    public final String toString() {
        return ToStringHelper.format(fieldValues(), ErrorResponse.class, "error");
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(ErrorResponse.class, fieldValues());
    }

    @Override
    public final boolean equals(Object obj) {
        return this.fieldsEqual(obj);
    }

    private Object[] fieldValues() {
        return (new Object[] {this.error});
    }

    public ErrorResponse(String error) {
        this.error = error;
    }

    private boolean fieldsEqual(Object obj) {
        if (obj == null)
            return false;

        Class<?> objClass = obj.getClass();
        // Requires the exact class rather than instanceof, so an instance of any subclass is never
        // equal to an ErrorResponse.
        if (ErrorResponse.class != objClass)
            return false;

        // Arrays.equals compares element by element, so two instances whose error is null are
        // equal.
        return Arrays.equals(this.fieldValues(), ((ErrorResponse)obj).fieldValues());
    }
}
