package com.talmerel.scanner.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Class PatternClassComparator
 * <p/>
 * This class provides a comparator for PatternData objects
 *
 */
public class PatternClassComparator
        implements Comparator<PatternData>, Serializable {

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
        // Orders by pattern first. The var types only break ties.
        int pComp = o1.getPattern().compareTo( o2.getPattern() );
        if( pComp != 0 ) {
            return pComp;
        }

        // When var types differ, a null value sorts before any non-null one.
        if( !GIUtilities.equalStrings( o1.getVarTypes(), o2.getVarTypes() ) ) {
            if( o1.getVarTypes() == null ) {
                return -1;
            }
            if( o2.getVarTypes() == null ) {
                return 1;
            }
            return o1.getVarTypes().compareTo( o2.getVarTypes() );
        }

        // pComp is 0 here, so equal patterns with matching var types compare as equal.
        return pComp;
    }
}
