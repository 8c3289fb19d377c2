/*
 * Serves one element of an unfold output stream whose source entry was a pair. carOfResult forces
 * result, requires a Pair and returns its car. outputStream drops the head of the parent's result
 * stream and continues with resultStream$To$OutputStream at the same index i. The parent frame37
 * sets result and staticLink before handing out the two promises.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.Pair;
import gnu.mapping.CallContext;
import gnu.mapping.Promise;
import gnu.mapping.WrongType;

import kawa.lib.lists;

public class StreamsDerived$frame33$1StreamsDerived$frame37$1StreamsDerived$frame38 extends ModuleBody
{
  StreamsDerived$frame33$1StreamsDerived$frame37 staticLink;

  Object result;

  Object carOfResult ()

  {
    Object forced = Promise.force (this.result, Pair.class);
    Pair pair;
    try
      {
        pair = (Pair) forced;
      }
    catch (ClassCastException e)
      {
        // A result that is not a pair after forcing is reported as a type error on argument 1 of
        // car.
        throw new WrongType(e, "car", 1, forced);
      }
    return lists.car(pair);
  }

  Object outputStream ()
{
  // Reads the parent's stream, not a field of this frame, so each output element comes from the
  // next entry of the same result stream.
  Object cdr = StreamsPrimitive.streamCdr (staticLink.result$Mnstream);
  Stream rest;
  try
    {
      rest = (Stream) cdr;
    }
  catch (ClassCastException e)
    {
      // A tail that is not a Stream is reported under the name result-stream->output-stream.
      throw new WrongType(e, "result-stream->output-stream", 0, cdr);
    }
  return StreamsDerived$frame33.resultStream$To$OutputStream(rest, staticLink.i);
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
      case 59:  return this.carOfResult();
      case 60:  return this.outputStream();
      default:
        return super.apply0(proc);
      }
  }

  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 59:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 60:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  final ModuleMethod carMethod = new ModuleMethod(this, 59, null, 0);
  final ModuleMethod cdrMethod = new ModuleMethod(this, 60, null, 0);
}
