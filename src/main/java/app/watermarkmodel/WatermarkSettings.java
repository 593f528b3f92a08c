/*
 * Holds the watermark setup as an immutable value, with every field final and set only by the full
 * constructor. The masked constructor and copy$default both compute their twenty values and pass
 * them to that constructor. Getters exist for every field except the four unused ones. It
 * implements Serializable, so an instance can go through Java serialization as a whole.
 */
package app.watermarkmodel;

import java.io.File;
import java.io.Serializable;

/**
 * What the watermark screen has set up: the input and output files, the pages ("1-3,5"; null or
 * empty for all), the layer, the text with its size, colour ("#RRGGBB"), font and alignment, or the
 * picture at imagePath, the position with its adjustments (percent of the page), the opacity
 * (percent) and the rotation (degrees). Java callers build and copy it in the Kotlin data-class
 * form: a mask bit i set means "argument i+1 takes its default" (constructor) or "keeps the old
 * value" (copy$default). Positions 7 and 12 to 14 are read by no caller and stay null.
 */
public final class WatermarkSettings implements Serializable {
    /**
     * The source document. A masked constructor call gives a new File here instead of null, as it
     * does for output.
     */
    private final File input;
    private final File output;
    private final String pages;
    private final LayerPosition layer;
    private final String text;
    private final Integer size;
    /**
     * Nothing reads this through a getter; the same holds for unused12 to unused14.
     */
    private final Object unused7;
    private final String textColor;
    private final FontType fontType;
    private final Alignment alignment;
    private final String imagePath;
    private final Object unused12;
    private final Object unused13;
    private final Object unused14;
    private final VerticalPosition verticalPosition;
    private final HorizontalPosition horizontalPosition;
    private final Integer verticalAdjust;
    private final Integer horizontalAdjust;
    private final Integer opacity;
    private final Integer rotation;

    /**
     * No argument is checked, so any field, input and output included, may be null when a caller
     * passes null.
     */
    public WatermarkSettings(File input, File output, String pages, LayerPosition layer, String text, Integer size, Object unused7, String textColor, FontType fontType, Alignment alignment, String imagePath, Object unused12, Object unused13, Object unused14, VerticalPosition verticalPosition, HorizontalPosition horizontalPosition, Integer verticalAdjust, Integer horizontalAdjust, Integer opacity, Integer rotation) {
        this.input = input;
        this.output = output;
        this.pages = pages;
        this.layer = layer;
        this.text = text;
        this.size = size;
        this.unused7 = unused7;
        this.textColor = textColor;
        this.fontType = fontType;
        this.alignment = alignment;
        this.imagePath = imagePath;
        this.unused12 = unused12;
        this.unused13 = unused13;
        this.unused14 = unused14;
        this.verticalPosition = verticalPosition;
        this.horizontalPosition = horizontalPosition;
        this.verticalAdjust = verticalAdjust;
        this.horizontalAdjust = horizontalAdjust;
        this.opacity = opacity;
        this.rotation = rotation;
    }

    /** Unset (masked) arguments take the defaults: null for every field but input and output. */
    public WatermarkSettings(File input, File output, String pages, LayerPosition layer, String text, Integer size, Object unused7, String textColor, FontType fontType, Alignment alignment, String imagePath, Object unused12, Object unused13, Object unused14, VerticalPosition verticalPosition, HorizontalPosition horizontalPosition, Integer verticalAdjust, Integer horizontalAdjust, Integer opacity, Integer rotation, int mask, Object marker) {
        // Bit i of the mask decides argument i+1. For example, a mask of 12 (4 | 8) nulls pages
        // and layer whatever was passed, and 524288 (bit 19) covers rotation, the twentieth
        // argument. The marker is never read.
        this((mask & 1) != 0 ? new File("") : input,
                (mask & 2) != 0 ? new File("") : output,
                (mask & 4) != 0 ? null : pages,
                (mask & 8) != 0 ? null : layer,
                (mask & 16) != 0 ? null : text,
                (mask & 32) != 0 ? null : size,
                (mask & 64) != 0 ? null : unused7,
                (mask & 128) != 0 ? null : textColor,
                (mask & 256) != 0 ? null : fontType,
                (mask & 512) != 0 ? null : alignment,
                (mask & 1024) != 0 ? null : imagePath,
                (mask & 2048) != 0 ? null : unused12,
                (mask & 4096) != 0 ? null : unused13,
                (mask & 8192) != 0 ? null : unused14,
                (mask & 16384) != 0 ? null : verticalPosition,
                (mask & 32768) != 0 ? null : horizontalPosition,
                (mask & 65536) != 0 ? null : verticalAdjust,
                (mask & 131072) != 0 ? null : horizontalAdjust,
                (mask & 262144) != 0 ? null : opacity,
                (mask & 524288) != 0 ? null : rotation);
    }

    /**
     * A set bit keeps the field of settings and a clear bit takes the new argument; the result is
     * a new object and settings is left as it was. To change only opacity, set every low bit but
     * 262144: 1048575 − 262144 = 786431. Java evaluates only the chosen branch of each ternary, so
     * settings is read only for the set bits; with a mask of 0 it may even be null.
     */
    public static WatermarkSettings copy$default(WatermarkSettings settings, File input, File output, String pages, LayerPosition layer, String text, Integer size, Object unused7, String textColor, FontType fontType, Alignment alignment, String imagePath, Object unused12, Object unused13, Object unused14, VerticalPosition verticalPosition, HorizontalPosition horizontalPosition, Integer verticalAdjust, Integer horizontalAdjust, Integer opacity, Integer rotation, int mask, Object marker) {
        return new WatermarkSettings((mask & 1) != 0 ? settings.input : input,
                (mask & 2) != 0 ? settings.output : output,
                (mask & 4) != 0 ? settings.pages : pages,
                (mask & 8) != 0 ? settings.layer : layer,
                (mask & 16) != 0 ? settings.text : text,
                (mask & 32) != 0 ? settings.size : size,
                (mask & 64) != 0 ? settings.unused7 : unused7,
                (mask & 128) != 0 ? settings.textColor : textColor,
                (mask & 256) != 0 ? settings.fontType : fontType,
                (mask & 512) != 0 ? settings.alignment : alignment,
                (mask & 1024) != 0 ? settings.imagePath : imagePath,
                (mask & 2048) != 0 ? settings.unused12 : unused12,
                (mask & 4096) != 0 ? settings.unused13 : unused13,
                (mask & 8192) != 0 ? settings.unused14 : unused14,
                (mask & 16384) != 0 ? settings.verticalPosition : verticalPosition,
                (mask & 32768) != 0 ? settings.horizontalPosition : horizontalPosition,
                (mask & 65536) != 0 ? settings.verticalAdjust : verticalAdjust,
                (mask & 131072) != 0 ? settings.horizontalAdjust : horizontalAdjust,
                (mask & 262144) != 0 ? settings.opacity : opacity,
                (mask & 524288) != 0 ? settings.rotation : rotation);
    }

    public File getInput() {
        return input;
    }

    public File getOutput() {
        return output;
    }

    public String getPages() {
        return pages;
    }

    public LayerPosition getLayer() {
        return layer;
    }

    public String getText() {
        return text;
    }

    /**
     * This is a boxed Integer, and null means unset; unboxing a null into an int throws
     * NullPointerException. The same holds for the adjust, opacity and rotation getters.
     */
    public Integer getSize() {
        return size;
    }

    public String getTextColor() {
        return textColor;
    }

    public FontType getFontType() {
        return fontType;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public String getImagePath() {
        return imagePath;
    }

    public VerticalPosition getVerticalPosition() {
        return verticalPosition;
    }

    public HorizontalPosition getHorizontalPosition() {
        return horizontalPosition;
    }

    public Integer getVerticalAdjust() {
        return verticalAdjust;
    }

    public Integer getHorizontalAdjust() {
        return horizontalAdjust;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public Integer getRotation() {
        return rotation;
    }
}
