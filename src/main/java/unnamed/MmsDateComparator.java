/*
 * Orders Mms items newest first, because the second item's date is compared to the first's, so
 * later dates sort earlier.
 */
package unnamed;

import java.util.Comparator;

import org.eclipse.szqd.shanji.core.Mms;

public final class MmsDateComparator implements Comparator {
    @Override
    public final int compare(Object object0, Object object1) {
        Mms o1 = (Mms) object0;
        Mms o2 = (Mms) object1;
        Long one = o2.getDate();
        Long another = o1.getDate();
        return one.compareTo(another);
    }
}
