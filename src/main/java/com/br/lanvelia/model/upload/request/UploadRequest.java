/*
 * Immutable upload request holding a file name, the file content as a base64 string, a MIME type,
 * a user id and a folder type, each stored exactly as passed in. Equality, hashing and toString
 * derive from components(), which lists the five fields in declaration order.
 */
package com.br.lanvelia.model.upload.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class UploadRequest extends ValueBase {
    private final String fileName;
    private final String base64;
    private final String mimeType;
    private final String userId;
    private final String folderType;

    private boolean isEqualTo(Object o) {
        if (o == null) {
            return false;
        }
        if (UploadRequest.class != o.getClass()) {
            return false;
        }
        // All five strings are compared exactly with String.equals. Two requests for the same
        // bytes are therefore unequal if their base64 text or the case of any field differs.
        return Arrays.equals(components(), ((UploadRequest) o).components());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] components() {
        // The base64 content is included here, so equals and hashCode work over the whole encoded
        // file, and their cost grows with its size.
        return new Object[]{fileName, base64, mimeType, userId, folderType};
    }

    public UploadRequest(String fileName, String base64, String mimeType, String userId, String folderType) {
        this.fileName = fileName;
        this.base64 = base64;
        this.mimeType = mimeType;
        this.userId = userId;
        this.folderType = folderType;
    }

    public String base64() {
        return base64;
    }

    @Override
    public final boolean equals(Object o) {
        return isEqualTo(o);
    }

    public String fileName() {
        return fileName;
    }

    public String folderType() {
        return folderType;
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(UploadRequest.class, components());
    }

    public String mimeType() {
        return mimeType;
    }

    @Override
    public final String toString() {
        // The base64 field is passed to the formatter along with the others, so the text form can
        // be as long as the encoded file.
        return ToStringHelper.format(components(), UploadRequest.class,
                "fileName;base64;mimeType;userId;folderType");
    }

    public String userId() {
        return userId;
    }
}
