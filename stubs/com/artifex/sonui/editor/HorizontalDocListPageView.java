package com.artifex.sonui.editor;

import android.graphics.Bitmap;

/**
 * Stand-in for the editor SDK's page list (the SDK is not available): page thumbnails of the open
 * document.
 */
public class HorizontalDocListPageView {
    public static class d_2 {
        /** Page [page] of the document open in the viewer, 200 points on its longer side; null when none is open. */
        public static Bitmap e(int page) {
            NUIView view = NUIView.current;
            if (view == null || view.getDoc() == null) {
                return null;
            }
            if (view.getDoc().getPdf() != null) {
                try {
                    com.tom_roush.pdfbox.pdmodel.common.PDRectangle box = view.getDoc().getPdf().getPage(page).getMediaBox();
                    return view.renderPage(page, 200f / Math.max(box.getWidth(), box.getHeight()));
                } catch (Exception e) {
                    return null;
                }
            }
            return view.renderPage(page, 1f);
        }
    }
}
