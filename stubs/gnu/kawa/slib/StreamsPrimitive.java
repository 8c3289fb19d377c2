package gnu.kawa.slib;

import gnu.mapping.Procedure;
import gnu.mapping.Promise;
import gnu.mapping.WrongType;

/**
 * Stand-in for Kawa's SRFI-41 primitive streams (Kawa 2.x is not served): stream-null,
 * stream-null?, stream?, stream-car and stream-cdr.
 */
public class StreamsPrimitive {

    public static final Stream stream$Mnnull = new Stream() {
        @Override
        public String toString() {
            return "stream-null";
        }
    };

    public static final Procedure stream$Mnnull$Qu = new Procedure() {
        @Override
        public Object apply1(Object x) {
            return isStreamNull(x);
        }
    };

    public static boolean isStream(Object x) {
        return x instanceof Stream;
    }

    public static boolean isStreamNull(Object x) {
        return Promise.force(x, Stream.class) == stream$Mnnull;
    }

    public static Object streamCar(Object strm) {
        return Promise.force(pair(strm, "stream-car").car, Object.class);
    }

    /** The rest of the stream, not forced yet. */
    public static Object streamCdr(Object strm) {
        return pair(strm, "stream-cdr").cdr;
    }

    private static StreamPair pair(Object strm, String procedure) {
        Object forced = Promise.force(strm, Stream.class);
        if (!(forced instanceof StreamPair)) {
            throw new WrongType(null, procedure, 1, strm);
        }
        return (StreamPair) forced;
    }
}
