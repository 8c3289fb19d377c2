package gnu.math;

/**
 * Stand-in for Kawa's IntNum (Kawa 2.x is not served): an exact integer, here within int range.
 */
public class IntNum {

    private final int value;

    private IntNum(int value) {
        this.value = value;
    }

    public static IntNum make(int value) {
        return new IntNum(value);
    }

    public int intValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
