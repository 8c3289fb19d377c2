/*
 * Builds one step of a lazy filtered stream, testing the head of strm with the parent frame's
 * predicate. An empty input gives the empty stream. A rejected head skips straight to cdr, which
 * filters the remaining stream at once. An accepted head yields a pair whose promises call car and
 * cdr on this frame. cdr casts the underlying tail to Stream and hands it back to the parent's
 * streamFilter, so filtering continues frame by frame as tails are forced.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.WrongType;

public class StreamsDerived$frame13$1StreamsDerived$frame14 extends ModuleBody
{
  StreamsDerived$frame13 staticLink;

  Stream strm;

  Object filter ()
   throws Throwable
{
  // Only Boolean.FALSE counts as rejection; any other predicate result keeps the element. Example:
  // with an even? predicate over (1 2), head 1 is dropped and the call recurses through cdr to the
  // stream over (2).
  return (StreamsPrimitive.isStreamNull(this.strm) ? ( StreamsPrimitive.stream$Mnnull
 ) : ((this.staticLink.pred$Qu.apply1(StreamsPrimitive.streamCar(this.strm)) == Boolean.FALSE) ? (this.cdr()) : (new StreamPair(new StreamPromise(this.carMethod,
 false
),new StreamPromise(this.cdrMethod,
 true
)))));
}
  Object car ()

  {
    return StreamsPrimitive.streamCar (this.strm);
  }

  Object cdr ()
{
  Object cdr = StreamsPrimitive.streamCdr (this.strm);
  Stream rest;
  try
    {
      rest = (Stream) cdr;
    }
  catch (ClassCastException e)
    {
      // A tail that is not a Stream is reported under the name stream-filter with argument index
      // 0.
      throw new WrongType(e, "stream-filter", 0, cdr);
    }
  return this.staticLink.streamFilter(rest);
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
      case 22:  return this.car();
      case 23:  return this.cdr();
      case 24:  return this.filter();
      default:
        return super.apply0(proc);
      }
  }

  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 22:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 23:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 24:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  final ModuleMethod carMethod = new ModuleMethod(this, 22, null, 0);
  final ModuleMethod cdrMethod = new ModuleMethod(this, 23, null, 0);
  final ModuleMethod filterMethod = new ModuleMethod(this, 24, null, 0);
}
