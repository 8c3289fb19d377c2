package gnu.expr;

import gnu.mapping.Procedure;

/**
 * Stand-in for Kawa's ModuleMethod (Kawa 2.x is not served): a procedure that calls its frame's
 * apply0 or applyN with its own selector.
 */
public class ModuleMethod extends Procedure {

    public final int selector;
    private final ModuleBody module;

    public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
        this.module = module;
        this.selector = selector;
    }

    @Override
    public Object apply0() throws Throwable {
        return module.apply0(this);
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        return module.applyN(this, args);
    }

    /** The frames run through apply0 and applyN only; a call through a CallContext is an error. */
    public static void applyError() {
        throw new IllegalStateException("frames are called through apply0 and applyN");
    }
}
