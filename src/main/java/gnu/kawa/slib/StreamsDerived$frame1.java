package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.kawa.io.InPort;

/**
 * port->stream: the characters read from a port, each read only when the stream reaches it.
 */
public class StreamsDerived$frame1 extends ModuleBody
{
  static Object port$To$Stream (InPort p)
  {
    StreamsDerived$frame1$1StreamsDerived$frame2 frame = new StreamsDerived$frame1$1StreamsDerived$frame2();
    frame.p = p;
    return new StreamPromise(frame.makeMethod, true);
  }
}
