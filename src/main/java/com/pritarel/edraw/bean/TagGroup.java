/*
 * Pairs a label with integer ids given as varargs. The array is stored by reference, so when an
 * existing array is passed in, the caller and the group share it.
 */
package com.pritarel.edraw.bean;

public class TagGroup {
    public String label;
    public int[] ids;

    public TagGroup(String label, int... ids) {
        this.label = label;
        this.ids = ids;
    }

    public String getLabel() {
        return label;
    }

    public int[] getIds() {
        return ids;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }
}
