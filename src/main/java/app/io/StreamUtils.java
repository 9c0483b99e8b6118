/*
 * Copies every byte from an input stream to an output stream through one reused buffer and returns
 * the byte count. A companion method fills in the 8192-byte default size when bit 2 of its mask is
 * set. Neither stream is closed.
 */
package app.io;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {

    // Fills in the default buffer size when bit 2 of the mask is set
    public static long copyTo$default(InputStream inputStream, OutputStream outputStream, int bufferSize, int defaultMask, Object marker) throws IOException {
        return copyTo(inputStream, outputStream, (defaultMask & 2) != 0 ? 8192 : bufferSize);
    }

    public static final long copyTo(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "<this>");
        Intrinsics.checkNotNullParameter(outputStream, "out");
        byte[] buffer = new byte[bufferSize];
        // Loops until read signals the end of input with a negative value. For example, 20000
        // bytes read in 8192-byte chunks take three writes and return 20000.
        int read = inputStream.read(buffer);
        long copied = 0;
        while (true) {
            if (read < 0) {
                return copied;
            }
            outputStream.write(buffer, 0, read);
            copied += (long) read;
            read = inputStream.read(buffer);
        }
    }
}
