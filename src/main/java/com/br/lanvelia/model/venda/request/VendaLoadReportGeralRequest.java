/*
 * An immutable pair of start and end date strings, compared, hashed and printed from one two-slot
 * array. Nothing parses the dates or checks their order, so dataInicial may come after dataFinal,
 * and either one may be null.
 */
package com.br.lanvelia.model.venda.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class VendaLoadReportGeralRequest extends ValueBase {

    private final String dataInicial;
    private final String dataFinal;

    @Override
    public final boolean equals(Object obj) {
        return this.sameValues(obj);
    }

    private boolean sameValues(Object obj) {
        if (obj == null) return false;
        Class<?> lc = obj.getClass();
        if (lc != VendaLoadReportGeralRequest.class) return false;
        VendaLoadReportGeralRequest other = (VendaLoadReportGeralRequest) obj;
        // This matches only another instance of exactly this class with equal dataInicial and
        // dataFinal. A null slot equals only a null slot.
        return Arrays.equals(fieldValues(), other.fieldValues());
    }

    private Object[] fieldValues() {
        return new Object[]{dataInicial, dataFinal};
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(VendaLoadReportGeralRequest.class, fieldValues());
    }

    public VendaLoadReportGeralRequest(String dataInicial, String dataFinal) {
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
    }

    public String dataFinal() {
        return this.dataFinal;
    }

    public String dataInicial() {
        return this.dataInicial;
    }

    @Override
    public final String toString() {
        // The names must stay in the same order as fieldValues, because labels are paired with
        // values by position.
        return ToStringHelper.format(fieldValues(),
                VendaLoadReportGeralRequest.class,
                "dataInicial;dataFinal");
    }
}
