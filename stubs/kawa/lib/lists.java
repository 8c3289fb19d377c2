package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.WrongType;

/**
 * Stand-in for Kawa's kawa.lib.lists (Kawa 2.x is not served): the list procedures the streams
 * use.
 */
public class lists {

    public static Object car(Pair pair) {
        return pair.getCar();
    }

    public static boolean isPair(Object x) {
        return x instanceof Pair;
    }

    public static boolean isNull(Object x) {
        return x == LList.Empty;
    }

    /** Element k (from 0) of list. */
    public static Object listRef(Object list, int k) {
        Object rest = list;
        try {
            for (int i = 0; i < k; i++) {
                rest = ((Pair) rest).getCdr();
            }
            return ((Pair) rest).getCar();
        } catch (ClassCastException e) {
            throw new WrongType(e, "list-ref", 1, list);
        }
    }
}
