/*
 * Builds one step of a lazy take-while over strm, using the parent frame's predicate. takeWhile
 * returns the empty stream when strm is empty or when the predicate gives Boolean.FALSE for its
 * head. Otherwise it returns a pair of promises over car and cdr. cdr passes the cast tail to the
 * parent's streamTakeWhile, so the test repeats for each element until the first rejection.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.WrongType;

public class StreamsDerived$frame29$1StreamsDerived$frame30 extends ModuleBody
{
  StreamsDerived$frame29 staticLink;

  Stream strm;

  Object takeWhile ()
  throws Throwable
{
  // Unlike filtering, a rejected head ends the stream rather than being skipped: with an odd?
  // predicate over (1 3 4 5), the result holds 1 and 3 and never looks at 5.
  return (StreamsPrimitive.isStreamNull(this.strm) ? ( StreamsPrimitive.stream$Mnnull
 ) : ((this.staticLink.pred$Qu.apply1(StreamsPrimitive.streamCar(this.strm)) != Boolean.FALSE) ? (new StreamPair(new StreamPromise(carMethod,
 false
),new StreamPromise(cdrMethod,
 true
))) : ( StreamsPrimitive.stream$Mnnull
 )));
}
  Object car ()

  {
    return StreamsPrimitive.streamCar (this.strm);
  }

  Object cdr ()
{
  Object cdr = StreamsPrimitive.streamCdr (strm);
  Stream rest;
  try
    {
      rest = (Stream) cdr;
    }
  catch (ClassCastException e)
    {
      // Type errors on the tail are reported under the name stream-take-while with argument index
      // 0.
      throw new WrongType(e, "stream-take-while", 0, cdr);
    }
  return this.staticLink.streamTakeWhile(rest);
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
      case 47:  return this.car();
      case 48:  return this.cdr();
      case 49:  return this.takeWhile();
      default:
        return super.apply0(proc);
      }
  }

  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 47:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 48:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 49:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  final ModuleMethod carMethod = new ModuleMethod(this, 47, null, 0);
  final ModuleMethod cdrMethod = new ModuleMethod(this, 48, null, 0);
  final ModuleMethod takeWhileMethod = new ModuleMethod(this, 49, null, 0);
}
