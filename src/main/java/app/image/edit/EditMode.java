/*
 * Modes of the image preview list: idle, RE_ODER dragging, or selection.
 */
package app.image.edit;

public enum EditMode {
    IDLE, RE_ODER, SELECTION
}
