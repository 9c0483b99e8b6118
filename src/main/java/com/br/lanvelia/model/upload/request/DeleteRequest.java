/*
 * Immutable request that carries a single file URL. Equality, hashing and toString are all built
 * from the one-element array that components() returns.
 */
package com.br.lanvelia.model.upload.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class DeleteRequest extends ValueBase {
    private final String urlFile;

    private boolean isEqualTo(Object o) {
        if (o == null) {
            return false;
        }
        // Only an exact DeleteRequest matches. Two requests whose urlFile is null in both are
        // equal, because Arrays.equals treats matching nulls as equal.
        if (DeleteRequest.class != o.getClass()) {
            return false;
        }
        return Arrays.equals(components(), ((DeleteRequest) o).components());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] components() {
        return new Object[]{urlFile};
    }

    public DeleteRequest(String urlFile) {
        this.urlFile = urlFile;
    }

    @Override
    public final boolean equals(Object o) {
        return isEqualTo(o);
    }

    @Override
    public final int hashCode() {
        // The class is mixed into the hash together with the URL.
        return HashHelper.combineHash(DeleteRequest.class, components());
    }

    @Override
    public final String toString() {
        return ToStringHelper.format(components(), DeleteRequest.class, "urlFile");
    }

    public String urlFile() {
        return urlFile;
    }
}
