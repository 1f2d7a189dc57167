package com.talmerel.scanner.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders PatternGroup by name using case-sensitive String order. A null name throws
 * NullPointerException.
 */
public class PatternGroupComparator
        implements Comparator<PatternGroup>, Serializable {

    /**
     * Method compare
     * <p/>
     * This method overrides the compare() method to sort by PatternGroup name
     *
     * @param o1 This is the first object to compare
     * @param o2 This is the other object to sort with
     *
     * @return int indicating the result of the comparison of objects.
     */
    public int compare( PatternGroup o1, PatternGroup o2 ) {
        return o1.getName().compareTo( o2.getName() );
    }
}
