/*
 * Drives the derived stream procedures directly from Java, building inputs with fromTo and
 * flattening outputs with toList from StreamsExample. Small Procedure subclasses stand in for
 * Scheme procedures: ODD, below, which counts its calls in a one-element array, and splitter, a
 * generator for unfolds. Error cases check that WrongType names the failing procedure in quotes,
 * both when an argument is no stream at the call and when a stream's tail proves not to be one
 * while forcing.
 */
package gnu.kawa.slib;

import static gnu.kawa.slib.StreamsExample.fromTo;
import static gnu.kawa.slib.StreamsExample.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gnu.kawa.io.InPort;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

import org.junit.Test;

import java.io.StringReader;

/**
 * The SRFI-41 derived streams, through the module's entries.
 */
public class StreamsDerivedTest {

    static final Procedure ODD = new Procedure() {
        @Override
        public Object apply1(Object x) {
            // Unboxes to Integer, so non-integer elements raise ClassCastException.
            return (Integer) x % 2 == 1;
        }
    };

    /**
     * calls is a one-element array so the anonymous class can bump a counter the test reads
     * afterwards, since inner classes capture only effectively final variables.
     */
    static Procedure below(final int limit, final int[] calls) {
        return new Procedure() {
            @Override
            public Object apply1(Object x) {
                calls[0]++;
                return (Integer) x < limit;
            }
        };
    }

    /** A stream of one element whose rest is not a stream. */
    static Object badTail(Object car) {
        return new StreamPair(car, "tail");
    }

    static void assertWrongType(String procedure, Runnable call) {
        try {
            call.run();
            fail("no error from " + procedure);
        } catch (WrongType e) {
            // The message is expected to quote the Scheme name, such as 'stream-filter', and is
            // shown as the failure text if it does not.
            assertTrue(e.getMessage(), e.getMessage().contains("'" + procedure + "'"));
        }
    }

    @Test
    public void portStreamReadsTheCharactersOnceAndEnds() {
        Object chars = StreamsDerived.port$To$Stream(new InPort(new StringReader("abc")));
        assertEquals("(a b c)", toList(chars).toString());
        // A second pass gives the same list, so the stream keeps what it read instead of reading
        // the port again.
        assertEquals("(a b c)", toList(chars).toString());
    }

    @Test
    public void filterKeepsMatchesAndSkipsLongRunsWithoutDeepStack() {
        assertEquals("(1 3 5 7 9)", toList(StreamsDerived.streamFilter(ODD, fromTo(1, 10))).toString());
        Object last = StreamsDerived.streamFilter(new Procedure() {
            @Override
            public Object apply1(Object x) {
                return (Integer) x == 300000;
            }
        }, fromTo(1, 300000));
        // Only 300000 matches, so 299999 elements are skipped in one run; the test expects no
        // StackOverflowError.
        assertEquals("(300000)", toList(last).toString());
        assertWrongType("stream-filter", () -> StreamsDerived.streamFilter(ODD, LList.Empty));
        // 2 is even and skipped, so the filter moves on to the bad tail, and the error appears
        // only when toList forces it.
        assertWrongType("stream-filter", () -> toList(StreamsDerived.streamFilter(ODD, badTail(2))));
    }

    @Test
    public void mapRunsAcrossStreamsUpToTheShortest() {
        Procedure plus = new Procedure() {
            @Override
            public Object apply2(Object x, Object y) {
                return (Integer) x + (Integer) y;
            }
        };
        Object tens = StreamsDerived.streamMap(new Procedure() {
            @Override
            public Object apply1(Object x) {
                return (Integer) x * 10;
            }
        }, fromTo(1, 9));
        // tens is 10, 20, ..., 90; pairing with 1..3 stops after three: 1+10, 2+20, 3+30.
        assertEquals("(11 22 33)", toList(StreamsDerived.streamMap(plus, fromTo(1, 3), tens)).toString());
        assertEquals("()", toList(StreamsDerived.streamMap(plus, fromTo(1, 3), StreamsPrimitive.stream$Mnnull)).toString());
        // A string among the streams raises WrongType at the call itself.
        assertWrongType("stream-map", () -> StreamsDerived.streamMap(plus, fromTo(1, 3), "abc"));
    }

    @Test
    public void takeWhileStopsAtTheFirstFailure() {
        int[] calls = {0};
        assertEquals("(1 2 3)", toList(StreamsDerived.streamTakeWhile(below(4, calls), fromTo(1, 10))).toString());
        // below(4) runs for 1, 2, 3 and once for 4, where it fails: four calls, so nothing past
        // the first failure is tested.
        assertEquals(4, calls[0]);
        assertWrongType("stream-take-while", () -> StreamsDerived.streamTakeWhile(ODD, 7));
        // 1 is odd and kept; the error comes from the tail that follows it.
        assertWrongType("stream-take-while", () -> toList(StreamsDerived.streamTakeWhile(ODD, badTail(1))));
    }

    /** gen over a countdown seed: results are [odd, even] of the seed, until seed 0 ends both. */
    static Procedure splitter(final Object strange) {
        return new Procedure() {
            @Override
            public Object apply1(Object seed) {
                int n = (Integer) seed;
                if (n == 0) {
                    // Seed 0 gives the empty list for both results, which ends both streams.
                    return Values.make(0, LList.Empty, LList.Empty);
                }
                // With strange set, seed 3 puts it in the first result, a value that is no list,
                // #f or ().
                if (n == 3 && strange != null) {
                    return Values.make(n - 1, strange, Boolean.FALSE);
                }
                Object one = LList.makeList(new Object[]{n}, 0);
                // Odd seeds feed the first result and even seeds the second; seed 5, for example,
                // gives (4, (5), #f).
                return Values.make(n - 1, n % 2 == 1 ? one : Boolean.FALSE, n % 2 == 0 ? one : Boolean.FALSE);
            }
        };
    }

    @Test
    public void unfoldsGivesOneStreamPerResult() throws Throwable {
        Object[] streams = ((Values) StreamsDerived.streamUnfolds(splitter(null), 6)).getValues();
        assertEquals(2, streams.length);
        // From seed 6 the odd seeds form one stream, 5 3 1, and the even seeds the other, 6 4 2.
        assertEquals("(5 3 1)", toList(streams[0]).toString());
        assertEquals("(6 4 2)", toList(streams[1]).toString());

        Object[] broken = ((Values) StreamsDerived.streamUnfolds(splitter("neither"), 6)).getValues();
        try {
            // Forcing the first stream runs seeds 6, 5, 4 and then 3, where the strange result
            // raises the expected RuntimeException.
            toList(broken[0]);
            fail("a result that is no list, #f or () was taken");
        } catch (RuntimeException e) {
            assertEquals("stream-unfolds can't happen", e.getMessage());
        }
    }
}
