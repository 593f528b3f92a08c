package ocr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OCR engine the OCR screen needs (the app's text recogniser is not available):
 * it hands the picture to the machine's tesseract-ocr (Debian package tesseract-ocr) and returns
 * the text it reads; "" when tesseract reads nothing or is not there.
 */
public final class TextRecognizer {
    private TextRecognizer() {
    }

    /** The printed text in the picture at [imagePath]. */
    public static String recognize(String imagePath) {
        try {
            ProcessBuilder builder = new ProcessBuilder("tesseract", imagePath, "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            builder.environment().put("OMP_THREAD_LIMIT", "1"); // one page: OpenMP threads only slow it down
            Process process = builder.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            process.waitFor();
            return out.toString(StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
