/*
 * Orders RulesetData by name ignoring case, so "alpha" precedes "Beta" and "Rules" compares equal
 * to "rules".
 */
package com.talmerel.scanner.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Class RulesetComparator
 * 
 */
public class RulesetComparator implements Comparator<RulesetData>, Serializable {

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare( RulesetData o1, RulesetData o2 ) {

        return o1.getName().compareToIgnoreCase( o2.getName() );
    }
}
