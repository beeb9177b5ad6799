/*
 * Pairs a classification name with its padded display form; loadData sets both, and getView shows
 * only the display name.
 */
package com.torbeno.android.frepat.adapter;

public class ClassifyItem2 {
    private String classifyName;
    private String displayName;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
