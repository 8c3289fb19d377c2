/*
 * Turns position i of each entry in an unfold's result stream into an output stream.
 * toOutputStream picks the i-th item, counted from 1, of the head entry and acts on its kind. A
 * pair yields an output element through frame38, and Boolean.FALSE skips to the next entry. The
 * empty list ends the output, and anything else raises an error.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.expr.Special;
import gnu.mapping.CallContext;
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import kawa.lib.exceptions;
import kawa.lib.lists;

public class StreamsDerived$frame33$1StreamsDerived$frame37 extends ModuleBody
{
  IntNum i;

  Stream result$Mnstream;

  Object toOutputStream ()
  throws Throwable
{
  StreamsDerived$frame33$1StreamsDerived$frame37$1StreamsDerived$frame38 frame = new StreamsDerived$frame33$1StreamsDerived$frame37$1StreamsDerived$frame38();
  frame.staticLink = this;
  // i is 1-based, so i = 2 reads index 1 of the head list; for a head of (x (y) #f), that item is
  // the pair (y).
  frame.result = lists.listRef(StreamsPrimitive.streamCar (result$Mnstream), this.i.intValue() - 1);
  if (lists.isPair(frame.result))
    return (new StreamPair(new StreamPromise(frame.carMethod,
 false
),new StreamPromise(frame.cdrMethod,
 true
)));
  // A false item contributes no element, so this entry is passed over and the next entry is
  // examined at once with the same index.
  if (frame.result == Boolean.FALSE)
    {
      Object cdr = StreamsPrimitive.streamCdr (result$Mnstream);
      Stream rest;
      try
        {
          rest = (Stream) cdr;
        }
      catch (ClassCastException e)
        {
          throw new WrongType(e, "result-stream->output-stream", 0, cdr);
        }
      return StreamsDerived$frame33.resultStream$To$OutputStream(rest, i);
    }
  if (! lists.isNull(frame.result))
    {
      // The throw that follows keeps control from reaching the empty-stream return from this
      // branch.
      exceptions.error(StreamsDerived.streamUnfoldsName, "can't happen");
      throw Special.reachedUnexpected;
    }
  // Only the empty list reaches here, so this result position produces no further elements.
  return StreamsPrimitive.stream$Mnnull;
}

  public void apply (CallContext $ctx)
  {
    switch ($ctx.pc)
      {
      default:
        ModuleMethod.applyError();
      }
  }

  public Object apply0 (ModuleMethod proc) throws Throwable
  {
    switch (proc.selector)
      {
      case 61:  return this.toOutputStream();
      default:
        return super.apply0(proc);
      }
  }

  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 61:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  final ModuleMethod resultMethod = new ModuleMethod(this, 61, null, 0);
}
