/*
 * Callback that is told when a dot is added and when a tag group is selected.
 */
package com.pritarel.edraw.bean;

public interface DrawCallback {
    void onDotAdded(AFDot dot);

    void onGroupSelected(TagGroup group);
}
