/*
 * Builds small finite streams with fromTo, passes them to each StreamsDerived entry, and turns
 * each result back into a list with toList so it can be printed. The same numbers stream is passed
 * to several calls, so each call reads 1..10 from the start.
 */
package gnu.kawa.slib;

import gnu.kawa.io.InPort;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.Values;

import java.io.StringReader;

/**
 * Calls each stream procedure on small input and prints what it gives.
 */
public class StreamsExample
{
  public static void main (String[] args) throws Throwable
  {
    System.out.println("port->stream \"abc\": " + toList(StreamsDerived.port$To$Stream(new InPort(new StringReader("abc")))));

    Object numbers = fromTo(1, 10);
    System.out.println("stream-filter odd? 1..10: " + toList(StreamsDerived.streamFilter(new Procedure() {
      public Object apply1 (Object x) { return (Integer) x % 2 == 1; }
    }, numbers)));

    System.out.println("stream-map + 1..10 1..3: " + toList(StreamsDerived.streamMap(new Procedure() {
      public Object apply2 (Object x, Object y) { return (Integer) x + (Integer) y; }
    }, numbers, fromTo(1, 3))));

    System.out.println("stream-take-while < 4 1..10: " + toList(StreamsDerived.streamTakeWhile(new Procedure() {
      public Object apply1 (Object x) { return (Integer) x < 4; }
    }, numbers)));

    // Splits 1..6 into its odd and its even numbers: the seed is the rest of the input.
    Object[] parts = ((Values) StreamsDerived.streamUnfolds(new Procedure() {
      public Object apply1 (Object s) {
        // At the end of the input the seed comes back unchanged with () for both outputs, which
        // ends both output streams.
        if (StreamsPrimitive.isStreamNull(s))
          return Values.make(s, LList.Empty, LList.Empty);
        Object x = StreamsPrimitive.streamCar(s);
        Object one = LList.makeList(new Object[]{x}, 0);
        boolean odd = (Integer) x % 2 == 1;
        // The next seed comes first, then one value per output: the element wrapped in a list for
        // the stream it belongs to and #f for the other. For example, x = 2 gives (rest, #f, (2)),
        // so 2 goes to the even output only.
        return Values.make(StreamsPrimitive.streamCdr(s), odd ? one : Boolean.FALSE, odd ? Boolean.FALSE : one);
      }
    }, fromTo(1, 6))).getValues();
    System.out.println("stream-unfolds odd/even 1..6: " + toList(parts[0]) + " " + toList(parts[1]));
  }

  /** The stream of the integers from..to. */
  static Object fromTo (int from, int to)
  {
    // The loop runs from to down to from, so each cons puts a smaller number in front and the
    // stream ends up rising; when to < from it is just the empty stream.
    Object strm = StreamsPrimitive.stream$Mnnull;
    for (int i = to; i >= from; i--)
      strm = cons(i, strm);
    return strm;
  }

  private static Object cons (final Object car, final Object cdr)
  {
    return new StreamPair(new StreamPromise(new Procedure() {
      public Object apply0 () { return car; }
    }, false), new StreamPromise(new Procedure() {
      public Object apply0 () { return cdr; }
    }, true));
  }

  /** The elements of a finite stream, as a list. */
  static LList toList (Object strm)
  {
    java.util.List<Object> items = new java.util.ArrayList<>();
    // Steps through the stream with streamCdr until it is empty, so it only returns for finite
    // streams.
    for (; !StreamsPrimitive.isStreamNull(strm); strm = StreamsPrimitive.streamCdr(strm))
      items.add(StreamsPrimitive.streamCar(strm));
    return LList.makeList(items.toArray(), 0);
  }
}
