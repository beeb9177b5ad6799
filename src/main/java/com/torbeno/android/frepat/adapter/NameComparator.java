package com.torbeno.android.frepat.adapter;

import java.util.Comparator;

class NameComparator implements Comparator {
    
    public NameComparator (final CancelListAdapter adapter) {
        owner = adapter;
    }
    
    final CancelListAdapter owner;
    
    /**
     * Compares by cancel number. Null cancel numbers throw. Equal ones compare as 0, which a
     * TreeSet treats as the same element.
     */
    public int compareByName(SummaryRecord a, SummaryRecord b) {
        return a.getCancelNo().compareTo(b.getCancelNo());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((SummaryRecord) lhs, (SummaryRecord) rhs);
    }
}
