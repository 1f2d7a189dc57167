package com.talmerel.scanner.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Class PatternDataComparator
 * <p/>
 * This class provides a comparator for PatternData objects
 *
 */
public class PatternDataComparator
        implements Comparator<PatternData>, Serializable{

    /**
     * Method compare
     * <p/>
     * This method overrides the compare() method to sort by PatternData
     *
     * @param o1 This is the first object to compare
     * @param o2 This is the other object to sort with
     *
     * @return int indicating the result of the comparison of objects.
     */
    public int compare( PatternData o1, PatternData o2 ) {
        // Only the pattern is compared. Entries that differ only in var types compare equal, and a
        // sorted set would keep just one of them.
        return o1.getPattern().compareTo( o2.getPattern() );
    }
}
