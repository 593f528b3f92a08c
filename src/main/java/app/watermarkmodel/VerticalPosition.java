package app.watermarkmodel;

/** Where the watermark sits from top to bottom of the page. */
public enum VerticalPosition {
    TOP("Top"),
    CENTER("Center"),
    BOTTOM("Bottom");

    public static final Companion Companion = new Companion();
    private final String label;

    VerticalPosition(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static final class Companion {
        /** The value shown as [label], or null when none is. */
        public VerticalPosition fromLabel(String label) {
            for (VerticalPosition value : values()) {
                if (value.label.equals(label)) {
                    return value;
                }
            }
            return null;
        }
    }
}
