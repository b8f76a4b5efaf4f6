/*
 * Lookup table that UpAndDownExpandableListView.onEdge switches on, indexed by an Edge's ordinal.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

/**
 * Maps Edge ordinals to case numbers: TOP is 1, BOTTOM is 2, any other constant stays 0.
 */
class EdgeSwitchMap {

    /**
     * Sized by the number of Edge constants. BOTTOM (ordinal 1) maps to 2, which onEdge handles,
     * while TOP maps to 1, which falls to its default.
     */
    static final int[] $SwitchMap$com$telranex$android$view$reader$view$animation$upanddown$UpAndDownExpandableListView$Edge = new int[UpAndDownExpandableListView.Edge.values().length];

    static {
        // If a constant is missing at run time, its NoSuchFieldError is ignored and that entry
        // stays 0.
        try {
            $SwitchMap$com$telranex$android$view$reader$view$animation$upanddown$UpAndDownExpandableListView$Edge[UpAndDownExpandableListView.Edge.TOP.ordinal()] = 1;
        } catch(NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$telranex$android$view$reader$view$animation$upanddown$UpAndDownExpandableListView$Edge[UpAndDownExpandableListView.Edge.BOTTOM.ordinal()] = 2;
        } catch(NoSuchFieldError ex) { }
    }
}
