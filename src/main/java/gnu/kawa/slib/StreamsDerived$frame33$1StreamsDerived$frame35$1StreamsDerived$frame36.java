package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;

/**
 * One element of the result stream of stream-unfolds: the results gen gave for one seed, and the
 * rest of the stream, unfolded from the next seed.
 */
public class StreamsDerived$frame33$1StreamsDerived$frame35$1StreamsDerived$frame36 extends ModuleBody
{
  StreamsDerived$frame33$1StreamsDerived$frame35 staticLink;

  Object next;

  LList results;

  public Object apply0 (ModuleMethod proc) throws Throwable
  {
    switch (proc.selector)
      {
      case 62:  return results;
      case 63:  return StreamsDerived$frame33.unfoldResultStream(staticLink.gen, next);
      default:
        return super.apply0(proc);
      }
  }

  final ModuleMethod carMethod = new ModuleMethod(this, 62, null, 0);
  final ModuleMethod cdrMethod = new ModuleMethod(this, 63, null, 0);
}
