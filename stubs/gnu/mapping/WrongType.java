package gnu.mapping;

/**
 * Stand-in for Kawa's WrongType (Kawa 2.x is not served): an argument of the wrong type.
 */
public class WrongType extends IllegalArgumentException {

    public WrongType(ClassCastException cause, String procedure, int argument, Object value) {
        super("Argument #" + argument + " (" + value + ") to '" + procedure + "' has wrong type", cause);
    }
}
