package gnu.kawa.slib;

import gnu.mapping.Procedure;
import gnu.mapping.Promise;

/**
 * Stand-in for Kawa's SRFI-41 stream promise (Kawa 2.x is not served). A lazy one's thunk yields
 * a stream (stream-lazy); an eager one's yields a plain value (stream-delay of an element).
 */
public class StreamPromise extends Promise implements Stream {

    public StreamPromise(Procedure thunk, boolean lazy) {
        super(thunk, lazy);
    }
}
