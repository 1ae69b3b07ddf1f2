// Stand-in for the TitleBar library's OnTitleBarListener (not served by any registry): only the members this app calls.
package com.hjq.bar;

/**
 * Receives the clicks on the three parts of a {@link TitleBar}.
 */
public interface OnTitleBarListener {

    /** The left (back) view was clicked. */
    void onLeftClick(TitleBar titleBar);

    /** The title view was clicked. */
    void onTitleClick(TitleBar titleBar);

    /** The right view was clicked. */
    void onRightClick(TitleBar titleBar);
}
