package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.mapping.Procedure;

/**
 * stream-filter: holds the predicate; each call filters one stream lazily.
 */
public class StreamsDerived$frame13 extends ModuleBody
{
  Procedure pred$Qu;

  public Object streamFilter (Stream strm)
  {
    StreamsDerived$frame13$1StreamsDerived$frame14 frame = new StreamsDerived$frame13$1StreamsDerived$frame14();
    frame.staticLink = this;
    frame.strm = strm;
    return new StreamPromise(frame.filterMethod, true);
  }
}
