/*
 * Sorts call records by their online value in ascending order, with equal values comparing as 0.
 */
package app.match.sort;

import com.lorsalin.pusa.base.model.vcall.PeriCallRecord;

import java.util.Comparator;

public class OnlineStatusComparator implements Comparator<PeriCallRecord>
{
    @Override
    public int compare(PeriCallRecord o1, PeriCallRecord o2) {
        if (o1.getOnline() > o2.getOnline()) {
            return 1;
        } else if (o1.getOnline() < o2.getOnline()) {
            return -1;
        }
        return 0;
    }
}
