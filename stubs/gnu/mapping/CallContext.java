package gnu.mapping;

/**
 * Stand-in for Kawa's CallContext (Kawa 2.x is not served): the state of a pending call that a
 * frame's match methods fill in.
 */
public class CallContext {

    public int pc;
    public Procedure proc;
    public Object[] values;
}
