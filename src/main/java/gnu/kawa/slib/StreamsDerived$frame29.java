package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.mapping.Procedure;

/**
 * stream-take-while: holds the predicate; each call takes from one stream lazily.
 */
public class StreamsDerived$frame29 extends ModuleBody
{
  Procedure pred$Qu;

  public Object streamTakeWhile (Stream strm)
  {
    StreamsDerived$frame29$1StreamsDerived$frame30 frame = new StreamsDerived$frame29$1StreamsDerived$frame30();
    frame.staticLink = this;
    frame.strm = strm;
    return new StreamPromise(frame.takeWhileMethod, true);
  }
}
