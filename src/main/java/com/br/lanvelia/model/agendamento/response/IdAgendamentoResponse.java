/*
 * Immutable value object wrapping one Long, A03_ID, whose equals, hashCode and toString all work
 * from the single-element array that fieldValues() builds, so a field added later must be listed
 * there to take part in all three.
 */
package com.br.lanvelia.model.agendamento.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class IdAgendamentoResponse extends ValueBase
{
    /**
     * May be null, since the constructor does no check, and Arrays.equals then treats two null ids
     * as equal.
     */
    private final Long A03_ID;

    public IdAgendamentoResponse(Long a03_ID)
    {
        A03_ID = a03_ID;
    }

    public Long A03_ID()
    {
        return A03_ID;
    }

    @Override
    public final boolean equals(Object obj)
    {
        return equalsByFields(obj);
    }

    @Override
    public final int hashCode()
    {
        return HashHelper.combineHash(IdAgendamentoResponse.class, fieldValues());
    }

    @Override
    public final String toString()
    {
        return ToStringHelper.format(fieldValues(), IdAgendamentoResponse.class, "A03_ID");
    }

    private boolean equalsByFields(Object obj)
    {
        if(obj == null)
            return false;
        Class type = obj.getClass();
        if(IdAgendamentoResponse.class != type)
            return false;
        else
            return Arrays.equals(fieldValues(), ((IdAgendamentoResponse)obj).fieldValues());
    }

    private Object[] fieldValues()
    {
        return (new Object[] {
            A03_ID
        });
    }
}
