package app.watermarkmodel;

/** Whether the watermark is drawn over or under the page content. */
public enum LayerPosition {
    ABOVE("Above content"),
    BELOW("Below content");

    public static final Companion Companion = new Companion();
    private final String label;

    LayerPosition(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static final class Companion {
        /** The value shown as [label], or null when none is. */
        public LayerPosition fromLabel(String label) {
            for (LayerPosition value : values()) {
                if (value.label.equals(label)) {
                    return value;
                }
            }
            return null;
        }
    }
}
