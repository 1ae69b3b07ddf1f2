// Stand-in for the android-pdf-viewer library's ScrollHandle (not served on the JVM: the library needs native pdfium): only the members this app calls.
package com.github.barteksc.pdfviewer.scroll;

/**
 * Told the current page while the document scrolls.
 */
public interface ScrollHandle {
    /** @param pageNum current page, counted from 1 */
    void setPageNum(int pageNum);
}
