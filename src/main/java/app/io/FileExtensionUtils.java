/*
 * Returns the text after the last dot in a file's name, e.g. "a.tar.gz" gives "gz", or an empty
 * string when the name has no dot.
 */
package app.io;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;

abstract class FileExtensionUtils extends FileBase {

    public static String getExtension(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "name");
        return StringsKt.substringAfterLast(name, '.', "");
    }
}
