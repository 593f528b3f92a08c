package app.watermarkmodel;

/** The standard PDF fonts a text watermark is written in; the label is the PDF font name. */
public enum FontType {
    HELVETICA("Helvetica"),
    HELVETICA_BOLD("Helvetica-Bold"),
    TIMES_ROMAN("Times-Roman"),
    TIMES_BOLD("Times-Bold"),
    COURIER("Courier"),
    COURIER_BOLD("Courier-Bold");

    public static final Companion Companion = new Companion();
    private final String label;

    FontType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static final class Companion {
        /** The value shown as [label], or null when none is. */
        public FontType fromLabel(String label) {
            for (FontType value : values()) {
                if (value.label.equals(label)) {
                    return value;
                }
            }
            return null;
        }
    }
}
