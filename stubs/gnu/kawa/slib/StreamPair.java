package gnu.kawa.slib;

/**
 * Stand-in for Kawa's SRFI-41 stream pair (Kawa 2.x is not served): a promised car and a
 * promised rest of the stream.
 */
public class StreamPair implements Stream {

    final StreamPromise car;
    final StreamPromise cdr;

    public StreamPair(StreamPromise car, StreamPromise cdr) {
        this.car = car;
        this.cdr = cdr;
    }
}
