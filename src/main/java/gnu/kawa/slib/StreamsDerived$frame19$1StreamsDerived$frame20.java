/*
 * Produces the elements of a lazy map over several streams. buildStream ends the output as soon as
 * any input stream in strms is empty. Otherwise it returns a pair of promises: the head runs
 * applyCars, which applies the parent's procedure to the heads of all inputs in order. The tail
 * runs mapCdrs, which collects every input's tail and hands that list to the parent's streamMap
 * for the next step. strms and staticLink must be set before any of the three selectors is
 * invoked.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.Promise;
import gnu.mapping.WrongType;

import kawa.standard.Scheme;

public class StreamsDerived$frame19$1StreamsDerived$frame20 extends ModuleBody
{
  StreamsDerived$frame19 staticLink;

  LList strms;

  Object buildStream ()
   throws Throwable
{
  // srfi1.any returns something other than Boolean.FALSE once the predicate holds for some
  // element, so one exhausted stream ends the whole result; for inputs of lengths 3 and 5 the
  // output has 3 elements.
  return (srfi1.any$V(StreamsPrimitive.stream$Mnnull$Qu, strms, new Object[]{}) != Boolean.FALSE ? ( StreamsPrimitive.stream$Mnnull
 ) : (new StreamPair(new StreamPromise(this.carMethod,
 false
),new StreamPromise(this.cdrMethod,
 true
))));
}

  Object applyCars ()
   throws Throwable
{
  Procedure apply = Scheme.apply;
  Procedure proc = this.staticLink.proc;
  Object rest = this.strms;
  Object cars = LList.Empty;
  while (rest != LList.Empty)
    {
      // Each list cell is forced in case it is a promise; anything that is not a Pair afterwards
      // raises WrongType.
      Object forced = Promise.force (rest, Pair.class);
      Pair l;
      try
        {
          l = (Pair) forced;
        }
      catch (ClassCastException e)
        {
          throw new WrongType(e, "arg0", -2, forced);
        }
      rest = l.getCdr ();
      // The cars are collected in reverse order. For streams (s1 s2 s3), cars becomes (c3 c2 c1).
      cars = Pair.make(StreamsPrimitive.streamCar(l.getCar ()), cars);
    }
  // Reversing restores input order, so proc receives c1, c2, c3 as separate arguments through
  // Scheme.apply.
  return apply.apply2(proc, LList.reverseInPlace (cars));
}

  Object mapCdrs ()
{
  Object rest = this.strms;
  Object cdrs = LList.Empty;
  while (rest != LList.Empty)
    {
      Object forced = Promise.force (rest, Pair.class);
      Pair l;
      try
        {
          l = (Pair) forced;
        }
      catch (ClassCastException e)
        {
          throw new WrongType(e, "arg0", -2, forced);
        }
      rest = l.getCdr ();
      // Built reversed like the cars and reversed again below, so the tails reach streamMap in the
      // same order as strms.
      cdrs = Pair.make(StreamsPrimitive.streamCdr(l.getCar ()), cdrs);
    }
  return this.staticLink.streamMap(LList.reverseInPlace (cdrs));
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
      case 31:  return this.applyCars();
      case 32:  return this.mapCdrs();
      case 33:  return this.buildStream();
      default:
        return super.apply0(proc);
      }
  }

  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 31:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 32:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 33:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  /**
   * Each selector number ties a ModuleMethod to its case in apply0 and match0, so renumbering one
   * means changing both switches.
   */
  final ModuleMethod carMethod = new ModuleMethod(this, 31, null, 0);
  final ModuleMethod cdrMethod = new ModuleMethod(this, 32, null, 0);
  final ModuleMethod streamMethod = new ModuleMethod(this, 33, null, 0);
}
