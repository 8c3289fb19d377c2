/*
 * Holds the mapped procedure shared by every step of a stream map. streamMap wraps a new frame20
 * for the given streams in a promise, so no input is examined until the result is forced.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.lists.LList;
import gnu.mapping.Procedure;

public class StreamsDerived$frame19 extends ModuleBody
{
  Procedure proc;

public Object streamMap (LList strms)
{
  StreamsDerived$frame19$1StreamsDerived$frame20 frame = new StreamsDerived$frame19$1StreamsDerived$frame20();
  frame.staticLink = this;
  frame.strms = strms;
  return new StreamPromise(frame.streamMethod, true);
}
static boolean isNotStream (Object x)

  {
    return (! StreamsPrimitive.isStream (x));
  }
}
