package gnu.mapping;

/**
 * Stand-in for Kawa's Promise (Kawa 2.x is not served): a memoised thunk. A lazy promise whose
 * thunk yields another promise takes that promise over and goes on forcing it, in a loop, so long
 * chains use no stack; both then share one memoised result.
 */
public class Promise {

    private static final class State {
        boolean done;
        boolean lazy;
        Object value;
        Procedure thunk;
    }

    private State state = new State();

    public Promise(Procedure thunk, boolean lazy) {
        state.thunk = thunk;
        state.lazy = lazy;
    }

    /** The value of arg when it is a promise, else arg itself. */
    public static Object force(Object arg, Class<?> type) {
        return arg instanceof Promise ? ((Promise) arg).force() : arg;
    }

    public Object force() {
        while (!state.done) {
            Object result;
            try {
                result = state.thunk.apply0();
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
            if (state.done) {
                break;
            }
            if (state.lazy && result instanceof Promise) {
                Promise next = (Promise) result;
                state.done = next.state.done;
                state.lazy = next.state.lazy;
                state.value = next.state.value;
                state.thunk = next.state.thunk;
                next.state = state;
            } else {
                state.done = true;
                state.value = result;
                state.thunk = null;
            }
        }
        return state.value;
    }
}
