package gnu.kawa.slib;

import gnu.lists.Pair;
import gnu.mapping.Procedure;

/**
 * Stand-in for Kawa's SRFI-1 module (Kawa 2.x is not served): its any.
 */
public class srfi1 {

    /**
     * The first true result of pred on the elements at one position of list and lists, stopping
     * at the end of the shortest; #f when there is none.
     */
    public static Object any$V(Procedure pred, Object list, Object[] lists) throws Throwable {
        Object[] rests = new Object[lists.length + 1];
        rests[0] = list;
        System.arraycopy(lists, 0, rests, 1, lists.length);
        while (true) {
            Object[] args = new Object[rests.length];
            for (int i = 0; i < rests.length; i++) {
                if (!(rests[i] instanceof Pair)) {
                    return Boolean.FALSE;
                }
                args[i] = ((Pair) rests[i]).getCar();
                rests[i] = ((Pair) rests[i]).getCdr();
            }
            Object result = pred.applyN(args);
            if (result != Boolean.FALSE) {
                return result;
            }
        }
    }
}
