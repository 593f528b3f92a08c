package app.watermarkmodel;

/** Where the watermark sits from left to right of the page. */
public enum HorizontalPosition {
    LEFT("Left"),
    CENTER("Center"),
    RIGHT("Right");

    public static final Companion Companion = new Companion();
    private final String label;

    HorizontalPosition(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static final class Companion {
        /** The value shown as [label], or null when none is. */
        public HorizontalPosition fromLabel(String label) {
            for (HorizontalPosition value : values()) {
                if (value.label.equals(label)) {
                    return value;
                }
            }
            return null;
        }
    }
}
