package gnu.text;

/**
 * Stand-in for Kawa's Char (Kawa 2.x is not served): a Scheme character.
 */
public class Char {

    private final int value;

    private Char(int value) {
        this.value = value;
    }

    public static Char make(int value) {
        return new Char(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Char && ((Char) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return new String(Character.toChars(value));
    }
}
