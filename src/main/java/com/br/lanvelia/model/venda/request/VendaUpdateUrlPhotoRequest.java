/*
 * An immutable request carrying an id in A05_ID, taken from the vendaId constructor argument, and
 * a urlPhoto string. Equality, hash and text form are all built from one two-slot array. The
 * string is stored unchecked and compared with String.equals, so values differing only in letter
 * case are unequal.
 */
package com.br.lanvelia.model.venda.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class VendaUpdateUrlPhotoRequest extends ValueBase {
    private final Long A05_ID;
    private final String urlPhoto;

    @Override
    public final boolean equals(Object obj) {
        return this.sameValues(obj);
    }

    private boolean sameValues(Object obj) {
        if (obj == null) return false;
        Class<?> lc = obj.getClass();
        if (lc != VendaUpdateUrlPhotoRequest.class) return false;
        VendaUpdateUrlPhotoRequest other = (VendaUpdateUrlPhotoRequest) obj;
        // Null, or any class other than exactly this one, returns false. Otherwise both slots must
        // match, with null equal only to null.
        return Arrays.equals(fieldValues(), other.fieldValues());
    }

    private Object[] fieldValues() {
        return new Object[]{A05_ID, urlPhoto};
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(VendaUpdateUrlPhotoRequest.class, fieldValues());
    }

    public VendaUpdateUrlPhotoRequest(Long vendaId, String urlPhoto) {
        this.A05_ID = vendaId;
        this.urlPhoto = urlPhoto;
    }

    public Long A05_ID() {
        return A05_ID;
    }

    @Override
    public final String toString() {
        // The labels follow the fieldValues order, so a new field must be added in both places at
        // the same position.
        return ToStringHelper.format(fieldValues(),
                VendaUpdateUrlPhotoRequest.class,
                "A05_ID;urlPhoto");
    }

    public String urlPhoto() {
        return urlPhoto;
    }
}
