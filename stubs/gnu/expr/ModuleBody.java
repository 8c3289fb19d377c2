package gnu.expr;

import gnu.mapping.CallContext;

/**
 * Stand-in for Kawa's ModuleBody (Kawa 2.x is not served): a compiled frame whose procedures are
 * ModuleMethods told apart by their selector. A frame overrides the entries it has; these answer
 * for a selector it does not know.
 */
public abstract class ModuleBody {

    public Object apply0(ModuleMethod method) throws Throwable {
        throw new IllegalArgumentException("no procedure of no arguments with selector " + method.selector);
    }

    public int match0(ModuleMethod method, CallContext ctx) {
        return -1;
    }

    public Object applyN(ModuleMethod method, Object[] args) throws Throwable {
        throw new IllegalArgumentException("no procedure of " + args.length + " arguments with selector " + method.selector);
    }

    public int matchN(ModuleMethod method, Object[] args, CallContext ctx) {
        return -1;
    }
}
