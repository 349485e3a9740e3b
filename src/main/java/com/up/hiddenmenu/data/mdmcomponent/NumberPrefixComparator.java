package com.up.hiddenmenu.data.mdmcomponent;

import java.util.Comparator;

// Orders strings by the number formed from their first word with the dots removed.
final class NumberPrefixComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        String s1 = (String) obj1;
        String s2 = (String) obj2;
        // Example: "3.5 Mode" compares as 35. A non-numeric first word throws
        // NumberFormatException.
        return Integer.valueOf(s1.split(" ")[0].replace(".", ""))
            - Integer.valueOf(s2.split(" ")[0].replace(".", ""));
    }

}
