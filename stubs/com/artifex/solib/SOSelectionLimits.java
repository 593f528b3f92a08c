package com.artifex.solib;

/**
 * Stand-in for the editor SDK's SOSelectionLimits (the SDK is not available): whether a document
 * has an active selection.
 */
public class SOSelectionLimits {
    private final boolean active;

    public SOSelectionLimits(boolean active) {
        this.active = active;
    }

    public boolean getIsActive() {
        return active;
    }
}
