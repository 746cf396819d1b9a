/*
 * Sorts cities into two groups, those whose index string starts with a letter first and the rest
 * after, each group ordered case-insensitively by the whole string.
 */
package comparator;

import com.calvator.car.business.common.entity.res.CityeList;

import java.util.Comparator;

/**
 * Orders cities by their index letter (getSearch); "#" and other non-letters go last.
 */
public class CityPinyinComparator implements Comparator<CityeList> {

    @Override
    public int compare(CityeList o1, CityeList o2) {
        // A null index sorts like "#", so it joins the non-letters; e.g. "B" against null gives
        // -1, putting B first.
        String s1 = o1.getSearch() == null ? "#" : o1.getSearch();
        String s2 = o2.getSearch() == null ? "#" : o2.getSearch();
        boolean other1 = s1.isEmpty() || !Character.isLetter(s1.charAt(0));
        boolean other2 = s2.isEmpty() || !Character.isLetter(s2.charAt(0));
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return s1.compareToIgnoreCase(s2);
    }
}
