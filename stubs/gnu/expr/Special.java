package gnu.expr;

/**
 * Stand-in for Kawa's Special (Kawa 2.x is not served): what compiled code throws where control
 * must not arrive.
 */
public class Special {

    public static final RuntimeException reachedUnexpected = new IllegalStateException("reached unexpected code");
}
