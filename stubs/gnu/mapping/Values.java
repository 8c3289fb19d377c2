package gnu.mapping;

import java.util.Arrays;

/**
 * Stand-in for Kawa's Values (Kawa 2.x is not served): multiple values returned at once.
 */
public class Values {

    private final Object[] values;

    private Values(Object[] values) {
        this.values = values;
    }

    public static Values make(Object... values) {
        return new Values(values);
    }

    public Object[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
