/*
 * Orders strings alphabetically, ignoring case, via String.compareToIgnoreCase.
 */
package org.pelvivex;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }
}
