package gnu.kawa.slib;

/**
 * Stand-in for Kawa's SRFI-41 stream type (Kawa 2.x is not served): stream-null, a StreamPair,
 * or a StreamPromise of one of them.
 */
public interface Stream {
}
