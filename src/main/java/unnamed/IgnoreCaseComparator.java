/*
 * Orders strings alphabetically without regard to case, so "apple" sorts before "Banana". compare
 * casts both arguments to String, so elements of any other type throw a ClassCastException.
 */
package unnamed;

import com.torsario.myeslpod.mydict.MyDict;

import java.util.Comparator;

public class IgnoreCaseComparator implements Comparator {
    final MyDict dict;

    public IgnoreCaseComparator(MyDict dict) {
        this.dict = dict;
    }

    public int compareIgnoreCase(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareIgnoreCase((String) o1, (String) o2);
    }
}
