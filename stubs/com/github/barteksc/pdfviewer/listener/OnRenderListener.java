// Stand-in for the android-pdf-viewer library's OnRenderListener (not served on the JVM: the library needs native pdfium): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

/**
 * Called once, when the document has been opened and its pages are first laid out.
 */
public interface OnRenderListener {
    /**
     * @param nbPages    number of pages
     * @param pageWidth  shown width of a page, in pixels
     * @param pageHeight shown height of a page, in pixels
     */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
