/*
 * Immutable value holding a client id and a photo URL, whose equality, hash and text form all come
 * from the one array built by fieldValues. Two instances are equal only when both are this exact
 * class and their values match pairwise, so hashCode and toString stay in step with equals as long
 * as fieldValues lists every field.
 */
package com.br.lanvelia.model.cliente.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class ClienteUpdateUrlPhotoRequest extends ValueBase {
    private final Long A04_ID;
    private final String urlPhoto;

    private boolean equalsFields(Object object) {
        if (object == null) {
            return false;
        }
        // Comparing Class objects directly, rather than using instanceof, means no object of any
        // other type can equal this one.
        Class type = object.getClass();
        if (ClienteUpdateUrlPhotoRequest.class != type) {
            return false;
        }
        return Arrays.equals(fieldValues(), ((ClienteUpdateUrlPhotoRequest) object).fieldValues());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] fieldValues() {
        return new Object[]{A04_ID, urlPhoto};
    }

    public ClienteUpdateUrlPhotoRequest(Long clientId, String urlPhoto) {
        A04_ID = clientId;
        this.urlPhoto = urlPhoto;
    }

    public Long A04_ID() {
        return A04_ID;
    }

    @Override
    public final boolean equals(Object object) {
        return this.equalsFields(object);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(ClienteUpdateUrlPhotoRequest.class, fieldValues());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(fieldValues(), ClienteUpdateUrlPhotoRequest.class, "A04_ID;urlPhoto");
    }

    public String urlPhoto() {
        return urlPhoto;
    }

}
