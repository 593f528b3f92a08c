package app.watermarkmodel;

/** How the lines of a text watermark line up with each other. */
public enum Alignment {
    LEFT,
    CENTER,
    RIGHT
}
