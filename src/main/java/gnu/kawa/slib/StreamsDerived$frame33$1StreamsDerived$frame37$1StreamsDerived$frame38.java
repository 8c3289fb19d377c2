package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.Pair;
import gnu.mapping.CallContext;

import kawa.lib.lists;

public class StreamsDerived$frame33$1StreamsDerived$frame37$1StreamsDerived$frame38 extends ModuleBody
{
  StreamsDerived$frame33$1StreamsDerived$frame37 staticLink;

  Object result;

  /**
   * The selected result must be a Pair. Anything else raises WrongType as argument 1 of car.
   */
  Object carOfResult ()

  {
    java.lang.Object tmp = gnu.mapping.Promise.force (this.result, gnu.lists.Pair.class);
    
    Pair tmp0;
    try
      {
        tmp0 = ((Pair) tmp);
      }
    catch (java.lang.ClassCastException e)
      {
        throw new gnu.mapping.WrongType(e, "car", 1, tmp);
      }
    return lists.car(tmp0);
  }

  /**
   * Advances to the next element of the result stream while keeping the same index i.
   */
  Object outputStream ()
{
  Object tmp = gnu.kawa.slib.StreamsPrimitive.streamCdr (staticLink.result$Mnstream);
  
  Stream tmp0;
  try
    {
      tmp0 = ((Stream) tmp);
    }
  catch (java.lang.ClassCastException e)
    {
      throw new gnu.mapping.WrongType(e, "result-stream->output-stream", 0, tmp);
    }
  return StreamsDerived$frame33.lambda77resultStream$To$OutputStream(tmp0, staticLink.i);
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
    StreamsDerived$frame33$1StreamsDerived$frame37$1StreamsDerived$frame38 this_ = this;
    switch (proc.selector)
      {
      // Selectors 59 and 60 must match carMethod and cdrMethod below.
      case  59:  return this_.carOfResult();
      case (int)60:  return this_.outputStream();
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
      case (int)60:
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
