package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.kawa.io.InPort;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;

/**
 * SRFI-41 derived streams: the entries of the module for callers outside this package.
 */
public class StreamsDerived extends ModuleBody
{
  /** The name stream-unfolds reports its errors under. */
  static final Object streamUnfoldsName = "stream-unfolds";

  /** (port->stream port): the characters of port, read as the stream is forced. */
  public static Object port$To$Stream (InPort port)
  {
    return StreamsDerived$frame1.port$To$Stream(port);
  }

  /** (stream-filter pred? strm): the elements of strm for which pred? is not #f. */
  public static Object streamFilter (Procedure pred, Object strm)
  {
    StreamsDerived$frame13 frame = new StreamsDerived$frame13();
    frame.pred$Qu = pred;
    return frame.streamFilter(stream(strm, "stream-filter"));
  }

  /** (stream-map proc strm ...): proc applied across the streams, up to the shortest. */
  public static Object streamMap (Procedure proc, Object... strms)
  {
    for (int i = 0; i < strms.length; i++)
      if (StreamsDerived$frame19.isNotStream(strms[i]))
        throw new WrongType(null, "stream-map", i + 2, strms[i]);
    StreamsDerived$frame19 frame = new StreamsDerived$frame19();
    frame.proc = proc;
    return frame.streamMap(LList.makeList(strms, 0));
  }

  /** (stream-take-while pred? strm): the leading elements of strm for which pred? is not #f. */
  public static Object streamTakeWhile (Procedure pred, Object strm)
  {
    StreamsDerived$frame29 frame = new StreamsDerived$frame29();
    frame.pred$Qu = pred;
    return frame.streamTakeWhile(stream(strm, "stream-take-while"));
  }

  /**
   * (stream-unfolds gen seed): gen returns the next seed and one result per output stream, each
   * a list of one element, #f for none this time, or () for the end of that stream. Returns the
   * output streams as multiple values.
   */
  public static Object streamUnfolds (Procedure gen, Object seed) throws Throwable
  {
    StreamsDerived$frame33 frame = new StreamsDerived$frame33();
    frame.gen = gen;
    frame.seed = seed;
    return frame.streamUnfolds();
  }

  private static Stream stream (Object strm, String procedure)
  {
    try
      {
        return (Stream) strm;
      }
    catch (ClassCastException e)
      {
        throw new WrongType(e, procedure, 2, strm);
      }
  }
}
