package gnu.kawa.slib;

/**
 * Stand-in for Kawa's SRFI-41 stream pair (Kawa 2.x is not served): a car and the rest of the
 * stream, each usually a promise.
 */
public class StreamPair implements Stream {

    final Object car;
    final Object cdr;

    public StreamPair(Object car, Object cdr) {
        this.car = car;
        this.cdr = cdr;
    }
}
