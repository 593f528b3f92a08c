package adapters;

import java.util.ArrayList;
import java.util.List;

import ocr.TextRecognizer;

/**
 * The pages to be read by OCR; getData() is each page's recognised text, read when first asked
 * for (off the main thread: the export reads it in the background).
 */
public class OcrAdapter extends ScanAdapter {
    private List<String> data;

    public OcrAdapter(List<String> images) {
        super(images);
    }

    public synchronized List<String> getData() {
        if (data == null) {
            List<String> texts = new ArrayList<>();
            for (String image : images) {
                texts.add(TextRecognizer.recognize(image));
            }
            data = texts;
        }
        return data;
    }
}
