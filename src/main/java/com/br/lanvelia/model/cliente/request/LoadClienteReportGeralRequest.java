/*
 * Immutable pair of date strings, dataInicial and dataFinal, kept as raw text with no parsing or
 * range check, so nothing here ensures the start comes before the end. Equality needs this exact
 * class and matching values in both slots, nulls included, and hashCode and toString read the same
 * array, so they agree with equals.
 */
package com.br.lanvelia.model.cliente.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class LoadClienteReportGeralRequest extends ValueBase {
    private final String dataInicial;
    private final String dataFinal;

    private boolean equalsFields(Object object) {
        if (object == null) {
            return false;
        }
        Class type = object.getClass();
        if (LoadClienteReportGeralRequest.class != type) {
            return false;
        }
        return Arrays.equals(fieldValues(), ((LoadClienteReportGeralRequest) object).fieldValues());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] fieldValues() {
        // dataInicial comes first, and the name list in toString relies on this order.
        return new Object[]{dataInicial, dataFinal};
    }

    /**
     * Both arguments are stored unchanged, and null is accepted for either date.
     */
    public LoadClienteReportGeralRequest(String dataInicial, String dataFinal) {
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
    }

    public String dataFinal() {
        return dataFinal;
    }

    public String dataInicial() {
        return dataInicial;
    }

    @Override
    public final boolean equals(Object object) {
        return this.equalsFields(object);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(LoadClienteReportGeralRequest.class, fieldValues());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(fieldValues(), LoadClienteReportGeralRequest.class, "dataInicial;dataFinal");
    }

}
