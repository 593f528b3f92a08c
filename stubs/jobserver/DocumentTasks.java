/*
 * Static helpers that JobServer.perform calls once per task, each reading its input files and
 * writing one output file; an exception fails that task. Compression scales pictures whose longer
 * side exceeds 1200 pixels down to that side and re-encodes them as JPEG at quality 0.5. A PDF
 * image is swapped only when its new stream is shorter, and a result no smaller than the input is
 * replaced by the input. Text conversion turns every source into one list of page strings, which
 * the TXT, DOCX and A4 Helvetica PDF writers all take. Watermark options come from the task's JSON
 * spec, with defaults for missing keys.
 */
package jobserver;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The document work of the job server stand-in ({@link JobServer}), done with JVM PDFBox and Apache
 * POI: compress (PDF images re-encoded smaller, streams compressed; JPG/PNG re-encoded), convert
 * (text between PDF, TXT, DOCX, and from XLSX and PPTX; PDF pages to one JPG), merge PDFs, repair a
 * PDF (lenient load, then save), watermark a PDF with text or a picture. Anything else throws, which fails the task.
 */
public final class DocumentTasks {
    private static final float JPEG_QUALITY = 0.5f;
    private static final int MAX_IMAGE_SIDE = 1200;

    private DocumentTasks() {
    }

    // ---- compress ----

    static void compress(File in, String format, File out) throws IOException {
        switch (format) {
            case "pdf":
                try (PDDocument doc = Loader.loadPDF(in)) {
                    Set<PDResources> seen = new HashSet<>();
                    for (PDPage page : doc.getPages()) shrinkImages(doc, page.getResources(), seen);
                    doc.save(out, CompressParameters.DEFAULT_COMPRESSION);
                }
                break;
            case "jpg":
            case "jpeg":
            case "png": {
                BufferedImage image = ImageIO.read(in);
                if (image == null) throw new IOException("not a readable image");
                writeJpeg(rgb(scaled(image)), out);
                break;
            }
            default:
                throw new IOException("cannot compress " + format);
        }
        // A result no smaller than the input gives the input back.
        if (out.length() >= in.length()) Files.copy(in.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    private static void shrinkImages(PDDocument doc, PDResources resources, Set<PDResources> seen) throws IOException {
        if (resources == null || !seen.add(resources)) return;
        for (COSName name : resources.getXObjectNames()) {
            PDXObject object = resources.getXObject(name);
            if (object instanceof PDFormXObject) {
                shrinkImages(doc, ((PDFormXObject) object).getResources(), seen);
            } else if (object instanceof PDImageXObject) {
                PDImageXObject image = (PDImageXObject) object;
                if (image.isStencil() || image.getCOSObject().containsKey(COSName.SMASK)) continue;
                BufferedImage picture = image.getImage();
                PDImageXObject smaller = JPEGFactory.createFromImage(doc, rgb(scaled(picture)), JPEG_QUALITY);
                if (smaller.getCOSObject().getLength() < image.getCOSObject().getLength()) {
                    resources.put(name, smaller);
                }
            }
        }
    }

    private static BufferedImage scaled(BufferedImage image) {
        int side = Math.max(image.getWidth(), image.getHeight());
        if (side <= MAX_IMAGE_SIDE) return image;
        double f = (double) MAX_IMAGE_SIDE / side;
        int w = Math.max(1, (int) (image.getWidth() * f));
        int h = Math.max(1, (int) (image.getHeight() * f));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image.getScaledInstance(w, h, Image.SCALE_AREA_AVERAGING), 0, 0, null);
        g.dispose();
        return out;
    }

    private static BufferedImage rgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_RGB) return image;
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, out.getWidth(), out.getHeight());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }

    private static void writeJpeg(BufferedImage image, File out) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(JPEG_QUALITY);
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
    }

    // ---- convert ----

    public static void convert(File in, String from, String to, File out) throws IOException {
        if (from.equals("pdf") && (to.equals("jpg") || to.equals("jpeg"))) {
            pdfToJpg(in, out);
            return;
        }
        if (from.equals(to) || !(to.equals("pdf") || to.equals("txt") || to.equals("docx"))) {
            throw new IOException("cannot convert " + from + " to " + to);
        }
        List<String> pages = textPages(in, from);
        switch (to) {
            case "txt":
                Files.write(out.toPath(), String.join("\n\f", pages).getBytes(StandardCharsets.UTF_8));
                break;
            case "docx":
                textToDocx(pages, out);
                break;
            default:
                textToPdf(pages, out);
        }
    }

    /** The text of [in], one string a page (or sheet, or slide); one string for flowing text. */
    private static List<String> textPages(File in, String from) throws IOException {
        List<String> pages = new ArrayList<>();
        switch (from) {
            case "pdf":
                try (PDDocument doc = Loader.loadPDF(in)) {
                    PDFTextStripper stripper = new PDFTextStripper();
                    for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                        stripper.setStartPage(i);
                        stripper.setEndPage(i);
                        pages.add(stripper.getText(doc));
                    }
                }
                break;
            case "txt":
                pages.add(new String(Files.readAllBytes(in.toPath()), StandardCharsets.UTF_8));
                break;
            case "docx":
                try (InputStream stream = new FileInputStream(in);
                     XWPFDocument doc = new XWPFDocument(stream);
                     XWPFWordExtractor extractor = new XWPFWordExtractor(doc)) {
                    pages.add(extractor.getText());
                }
                break;
            case "xlsx":
                try (InputStream stream = new FileInputStream(in); XSSFWorkbook book = new XSSFWorkbook(stream)) {
                    DataFormatter formatter = new DataFormatter();
                    for (Sheet sheet : book) {
                        StringBuilder text = new StringBuilder();
                        for (Row row : sheet) {
                            List<String> cells = new ArrayList<>();
                            for (Cell cell : row) cells.add(formatter.formatCellValue(cell));
                            text.append(String.join("\t", cells)).append('\n');
                        }
                        pages.add(text.toString());
                    }
                }
                break;
            case "pptx":
                try (InputStream stream = new FileInputStream(in); XMLSlideShow show = new XMLSlideShow(stream)) {
                    for (XSLFSlide slide : show.getSlides()) {
                        StringBuilder text = new StringBuilder();
                        for (XSLFShape shape : slide.getShapes()) {
                            if (shape instanceof XSLFTextShape) text.append(((XSLFTextShape) shape).getText()).append('\n');
                        }
                        pages.add(text.toString());
                    }
                }
                break;
            default:
                throw new IOException("cannot read text from " + from);
        }
        return pages;
    }

    private static void textToDocx(List<String> pages, File out) throws IOException {
        try (XWPFDocument doc = new XWPFDocument()) {
            for (int p = 0; p < pages.size(); p++) {
                String[] lines = pages.get(p).split("\r?\n", -1);
                for (int i = 0; i < lines.length; i++) {
                    XWPFParagraph paragraph = doc.createParagraph();
                    paragraph.createRun().setText(lines[i]);
                    if (i == lines.length - 1 && p < pages.size() - 1) paragraph.createRun().addBreak(BreakType.PAGE);
                }
            }
            try (FileOutputStream stream = new FileOutputStream(out)) {
                doc.write(stream);
            }
        }
    }

    private static void textToPdf(List<String> pages, File out) throws IOException {
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        float size = 11, leading = 14, margin = 50;
        PDRectangle box = PDRectangle.A4;
        float width = box.getWidth() - 2 * margin;
        try (PDDocument doc = new PDDocument()) {
            for (String pageText : pages) {
                List<String> lines = new ArrayList<>();
                for (String line : pageText.split("\r?\n", -1)) wrap(encodable(font, line), font, size, width, lines);
                int perPage = (int) ((box.getHeight() - 2 * margin) / leading);
                int from = 0;
                do {
                    PDPage page = new PDPage(box);
                    doc.addPage(page);
                    try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                        content.beginText();
                        content.setFont(font, size);
                        content.setLeading(leading);
                        content.newLineAtOffset(margin, box.getHeight() - margin);
                        for (int i = from; i < Math.min(lines.size(), from + perPage); i++) {
                            content.showText(lines.get(i));
                            content.newLine();
                        }
                        content.endText();
                    }
                    from += perPage;
                } while (from < lines.size());
            }
            doc.save(out);
        }
    }

    private static String encodable(PDType1Font font, String line) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < line.length(); ) {
            int cp = line.codePointAt(i);
            String c = new String(Character.toChars(cp));
            if (cp == '\t') c = "    ";
            try {
                font.encode(c);
                text.append(c);
            } catch (IllegalArgumentException | IOException e) {
                text.append('?');
            }
            i += Character.charCount(cp);
        }
        return text.toString();
    }

    private static void wrap(String line, PDType1Font font, float size, float width, List<String> lines) throws IOException {
        StringBuilder current = new StringBuilder();
        for (String word : line.split(" ", -1)) {
            String candidate = current.length() == 0 ? word : current + " " + word;
            if (current.length() > 0 && font.getStringWidth(candidate) / 1000 * size > width) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                current = new StringBuilder(candidate);
            }
        }
        lines.add(current.toString());
    }

    private static void pdfToJpg(File in, File out) throws IOException {
        try (PDDocument doc = Loader.loadPDF(in)) {
            if (doc.getNumberOfPages() == 0) throw new IOException("no pages");
            PDFRenderer renderer = new PDFRenderer(doc);
            List<BufferedImage> images = new ArrayList<>();
            int width = 0, height = 0;
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                BufferedImage image = renderer.renderImageWithDPI(i, 100);
                images.add(image);
                width = Math.max(width, image.getWidth());
                height += image.getHeight();
            }
            // The pages one below the other in one picture.
            BufferedImage all = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = all.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, width, height);
            int y = 0;
            for (BufferedImage image : images) {
                g.drawImage(image, 0, y, null);
                y += image.getHeight();
            }
            g.dispose();
            ImageIO.write(all, "jpg", out);
        }
    }

    // ---- merge and repair ----

    static void merge(List<File> inputs, File out) throws IOException {
        if (inputs.isEmpty()) throw new IOException("nothing to merge");
        PDFMergerUtility merger = new PDFMergerUtility();
        for (File in : inputs) {
            try (PDDocument check = Loader.loadPDF(in)) {
                check.getNumberOfPages();
            }
            merger.addSource(in);
        }
        merger.setDestinationFileName(out.getAbsolutePath());
        merger.mergeDocuments(null);
    }

    static void repair(File in, String format, File out) throws IOException {
        if (!format.equals("pdf")) throw new IOException("cannot repair " + format);
        // PDFBox's parser falls back to scanning the file for objects when the cross-reference
        // table is damaged; saving writes a fresh one.
        try (PDDocument doc = Loader.loadPDF(in)) {
            doc.save(out);
        }
    }

    // ---- watermark ----

    /**
     * Watermarks the PDF [in] with the picture [image], or else the spec's text, on the spec's pages
     * ("1-2,5"; all when empty), over or under the content, as the app's preview draws it: sizes in
     * points of a 595-point-wide page, position moved by the adjusts (percent of the page, right and
     * down), opacity in percent, rotation in degrees clockwise about the watermark's centre.
     */
    static void watermark(File in, File image, JsonObject spec, File out) throws IOException {
        try (PDDocument doc = Loader.loadPDF(in)) {
            int count = doc.getNumberOfPages();
            Set<Integer> pages = pageSet(string(spec, "pages"), count);
            PDImageXObject picture = image == null ? null : LosslessFactory.createFromImage(doc, readImage(image));
            String text = string(spec, "text");
            if (picture == null && (text == null || text.isEmpty())) throw new IOException("no watermark text or image");
            String fontName = string(spec, "font");
            PDType1Font font = new PDType1Font(fontName == null ? Standard14Fonts.FontName.HELVETICA_BOLD
                    : Standard14Fonts.getMappedFontName(fontName));
            String color = string(spec, "font_color");
            java.awt.Color rgb = color == null || color.isEmpty() ? java.awt.Color.BLACK : java.awt.Color.decode(color);
            boolean below = "BELOW".equalsIgnoreCase(string(spec, "layer"));
            PDExtendedGraphicsState state = new PDExtendedGraphicsState();
            float alpha = Math.max(0, Math.min(100, number(spec, "opacity", 50))) / 100f;
            state.setNonStrokingAlphaConstant(alpha);
            state.setStrokingAlphaConstant(alpha);
            for (int i = 0; i < count; i++) {
                if (!pages.contains(i + 1)) continue;
                PDPage page = doc.getPage(i);
                PDRectangle box = page.getCropBox();
                float w = box.getWidth(), h = box.getHeight(), scale = w / 595f;
                float markWidth, markHeight;
                if (picture != null) {
                    markWidth = w / 2f;
                    markHeight = markWidth * picture.getHeight() / picture.getWidth();
                } else {
                    markHeight = number(spec, "font_size", 40) * scale;
                    markWidth = font.getStringWidth(encodable(font, text)) / 1000 * markHeight;
                }
                float left = offset(string(spec, "horizontal_position"), "LEFT", "RIGHT", w - markWidth)
                        + w * number(spec, "horizontal_adjust", 0) / 100f;
                float top = offset(string(spec, "vertical_position"), "TOP", "BOTTOM", h - markHeight)
                        + h * number(spec, "vertical_adjust", 0) / 100f;
                // PDF space runs up from the bottom: the watermark's centre, then a clockwise turn.
                float cx = box.getLowerLeftX() + left + markWidth / 2f;
                float cy = box.getUpperRightY() - top - markHeight / 2f;
                try (PDPageContentStream content = new PDPageContentStream(doc, page,
                        below ? PDPageContentStream.AppendMode.PREPEND : PDPageContentStream.AppendMode.APPEND, true, true)) {
                    content.saveGraphicsState();
                    content.setGraphicsStateParameters(state);
                    content.transform(Matrix.getTranslateInstance(cx, cy));
                    content.transform(Matrix.getRotateInstance(Math.toRadians(-number(spec, "rotation", 0)), 0, 0));
                    if (picture != null) {
                        content.drawImage(picture, -markWidth / 2f, -markHeight / 2f, markWidth, markHeight);
                    } else {
                        content.setNonStrokingColor(rgb);
                        content.beginText();
                        content.setFont(font, markHeight);
                        content.newLineAtOffset(-markWidth / 2f, -markHeight / 2f);
                        content.showText(encodable(font, text));
                        content.endText();
                    }
                    content.restoreGraphicsState();
                }
            }
            doc.save(out);
        }
    }

    private static BufferedImage readImage(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) throw new IOException("not a readable image");
        return image;
    }

    private static float offset(String position, String start, String end, float room) {
        if (start.equalsIgnoreCase(position)) return 0;
        return end.equalsIgnoreCase(position) ? room : room / 2f;
    }

    private static String string(JsonObject spec, String key) {
        JsonElement e = spec.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static float number(JsonObject spec, String key, float fallback) {
        JsonElement e = spec.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsFloat();
    }

    /** The page numbers "1-2,5" names within 1..count; every page when empty. */
    private static Set<Integer> pageSet(String pages, int count) throws IOException {
        Set<Integer> set = new HashSet<>();
        if (pages == null || pages.trim().isEmpty()) {
            for (int i = 1; i <= count; i++) set.add(i);
            return set;
        }
        try {
            for (String part : pages.split(",")) {
                String[] range = part.trim().split("-");
                int from = Integer.parseInt(range[0].trim());
                int to = range.length > 1 ? Integer.parseInt(range[1].trim()) : from;
                for (int i = Math.max(1, from); i <= Math.min(count, to); i++) set.add(i);
            }
        } catch (NumberFormatException e) {
            throw new IOException("bad pages " + pages);
        }
        return set;
    }
}
