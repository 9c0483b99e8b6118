/*
 * Immutable two-field value holding an A02_ID and a urlPhoto, whose equality, hash and text form
 * are all built from one fieldValues array so the three stay consistent. equals first rejects null
 * and any object whose runtime class is not exactly this one, then compares the arrays element by
 * element.
 */
package com.br.lanvelia.model.orcamento.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class OrcamentoUpdateUrlPhotoRequest extends ValueBase {
    private final Long A02_ID;
    private final String urlPhoto;

    public OrcamentoUpdateUrlPhotoRequest(Long a02_id, String urlPhoto) {
        A02_ID = a02_id;
        this.urlPhoto = urlPhoto;
    }

    public Long A02_ID() {
        return A02_ID;
    }

    @Override
    public final boolean equals(Object obj) {
        return equalsFields(obj);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(OrcamentoUpdateUrlPhotoRequest.class, fieldValues());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(fieldValues(), OrcamentoUpdateUrlPhotoRequest.class, "A02_ID;urlPhoto");
    }

    public String urlPhoto() {
        return urlPhoto;
    }

    private boolean equalsFields(Object obj) {
        if (obj == null) {
            return false;
        } else if (OrcamentoUpdateUrlPhotoRequest.class != obj.getClass()) {
            return false;
        }
        // Arrays.equals compares position by position with equals, so two instances whose A02_ID
        // are both null still match.
        return Arrays.equals(fieldValues(), ((OrcamentoUpdateUrlPhotoRequest) obj).fieldValues());
    }

    private Object[] fieldValues() {
        return new Object[]{A02_ID, urlPhoto};
    }
}
