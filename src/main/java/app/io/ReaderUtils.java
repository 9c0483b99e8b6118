/*
 * Copies all characters from a reader to a writer in buffered chunks and returns the count.
 * readText uses that copy with the default 8192-char buffer to collect a reader's whole content as
 * a string. Neither reader nor writer is closed here.
 */
package app.io;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class ReaderUtils {

    // Fills in the default buffer size when bit 2 of the mask is set
    public static long copyTo$default(Reader reader, Writer writer, int bufferSize, int defaultMask, Object marker) throws IOException {
        // For example, readText passes mask 2, so its size of 0 is replaced by 8192.
        return copyTo(reader, writer, (defaultMask & 2) != 0 ? 8192 : bufferSize);
    }

    public static final long copyTo(Reader reader, Writer writer, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        Intrinsics.checkNotNullParameter(writer, "out");
        char[] buffer = new char[bufferSize];
        // Reads until read returns a negative count at the end of input, writes each chunk as it
        // arrives, and adds its length to the total returned.
        int read = reader.read(buffer);
        long copied = 0;
        while (true) {
            if (read < 0) {
                return copied;
            }
            writer.write(buffer, 0, read);
            copied += (long) read;
            read = reader.read(buffer);
        }
    }

    public static final String readText(Reader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        StringWriter stringWriter = new StringWriter();
        copyTo$default(reader, stringWriter, 0, 2, null);
        String text = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(text, "buffer.toString()");
        return text;
    }
}
