package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;

public class StreamsDerived$frame13$1StreamsDerived$frame14 extends ModuleBody
{
  StreamsDerived$frame13 staticLink;

  Stream strm;

  /**
   * Skips leading elements until pred? returns something other than #f, then builds a pair whose
   * car is that element. Every value except Boolean.FALSE counts as a match.
   */
  Object filter ()
   throws Throwable
{
  // A rejected element is skipped by calling cdr() directly. A long run of rejected elements is
  // walked eagerly within this one call.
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

  /**
   * Filters the remainder lazily. A cdr that is not a Stream is reported as a WrongType for
   * argument 0 of stream-filter.
   */
  Object cdr ()
{
  Object tmp = gnu.kawa.slib.StreamsPrimitive.streamCdr (this.strm);
  
  Stream tmp0;
  try
    {
      tmp0 = ((Stream) tmp);
    }
  catch (java.lang.ClassCastException e)
    {
      throw new gnu.mapping.WrongType(e, "stream-filter", 0, tmp);
    }
  return this.staticLink.lambda30streamFilter(tmp0);
}
  public void apply (gnu.mapping.CallContext $ctx)
  {
    switch ($ctx.pc)
      {
      default:
        ModuleMethod.applyError();
      }
  }

  public Object apply0 (ModuleMethod proc) throws Throwable
  {
    StreamsDerived$frame13$1StreamsDerived$frame14 this_ = this;
    switch (proc.selector)
      {
      // Selectors 22 to 24 must match carMethod, cdrMethod and filterMethod below.
      case  22:  return this.car();
      case  23:  return this.cdr();
      case (int)24:  return this_.filter();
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
      case (int)24:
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
