/*
 * Clearing, undo/redo queries and actions, and resource release for a sketchpad.
 */
package com.pritarel.edraw.widget.drawpadview;

public interface SketchpadListener {

    void clear();

    boolean canUndo();

    void undo();

    void redo();

    boolean canRedo();

    void release();
}
