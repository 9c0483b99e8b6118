/*
 * Immutable response holding a single URL string. equals, hashCode and toString all use the
 * one-element array from components().
 */
package com.br.lanvelia.model.upload.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class UploadResponse extends ValueBase {
    private final String url;

    private boolean isEqualTo(Object o) {
        if (o == null) {
            return false;
        }
        // The exact runtime class must match, so a subclass instance is never equal to this one.
        if (UploadResponse.class != o.getClass()) {
            return false;
        }
        return Arrays.equals(components(), ((UploadResponse) o).components());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] components() {
        return new Object[]{url};
    }

    public UploadResponse(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        return isEqualTo(o);
    }

    @Override
    public final int hashCode() {
        // Combines the class with the url, so this hash stays in line with equals.
        return HashHelper.combineHash(UploadResponse.class, components());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(components(), UploadResponse.class, "url");
    }

    public String url() {
        return url;
    }
}
