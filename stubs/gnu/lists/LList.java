package gnu.lists;

/**
 * Stand-in for Kawa's LList (Kawa 2.x is not served): a Scheme list, either Empty or a Pair.
 */
public class LList {

    public static final LList Empty = new LList();

    /** The list of values[offset..]. */
    public static LList makeList(Object[] values, int offset) {
        LList list = Empty;
        for (int i = values.length - 1; i >= offset; i--) {
            list = new Pair(values[i], list);
        }
        return list;
    }

    /** Reverses a list by turning its cdrs around, and returns the new head. */
    public static LList reverseInPlace(Object list) {
        LList reversed = Empty;
        while (list != Empty) {
            Pair pair = (Pair) list;
            list = pair.cdr;
            pair.cdr = reversed;
            reversed = pair;
        }
        return reversed;
    }

    @Override
    public String toString() {
        return "()";
    }
}
