/*
 * Shared function with no arguments that always returns FileType.PDF; the merge screen uses it to
 * initialise its lazily computed output type.
 */
package app.pdf.process;

import filetype.FileType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultPdfFormatProvider extends Lambda<FileType> implements Function0<FileType> {
    public static final DefaultPdfFormatProvider INSTANCE = new DefaultPdfFormatProvider();

    public DefaultPdfFormatProvider() {
        super(0);
    }

    @Override
    public final FileType invoke() {
        return FileType.PDF;
    }
}
