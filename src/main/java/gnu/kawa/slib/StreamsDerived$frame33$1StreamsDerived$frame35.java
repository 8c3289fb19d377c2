/*
 * Runs one step of an unfold: gen is applied to seed, and its multiple return values are split
 * into the next seed and a list of results. generateValues passes generateMethod as producer and
 * consumeMethod as consumer to call_with_values. The consumer, selector 57, takes any number of
 * values through applyN. makeResultStream then wraps the next seed and the results in a frame36,
 * whose car and cdr promises form the returned pair. gen and seed must be set before
 * generateValues runs.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import kawa.standard.call_with_values;

public class StreamsDerived$frame33$1StreamsDerived$frame35 extends ModuleBody
{
  Procedure gen;

  Object seed;

  Object generate ()
   throws Throwable
{
  return this.gen.apply1(this.seed);
}
  Object generateValues ()
   throws Throwable
{
  // call-with-values calls generateMethod with no arguments, then passes every value gen returned
  // to consumeMethod.
  return call_with_values.callWithValues(generateMethod, consumeMethod);
}
  public Object apply0 (ModuleMethod proc) throws Throwable
  {
    switch (proc.selector)
      {
      case 56:  return this.generate();
      case 58:  return this.generateValues();
      default:
        return super.apply0(proc);
      }
  }

  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 56:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 58:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  public Object applyN (ModuleMethod proc, Object[] args) throws Throwable
  {
    switch (proc.selector)
      {
      // the first value is the next seed, the remaining ones are the results
      case 57:
        // Example: if gen returns 7, a, b, then next is 7 and argsArray holds a and b; args must
        // contain at least one value, since args[0] is read unconditionally.
        Object next = args[0];
        int resultCount = args.length - 1;
        Object[] argsArray = new Object[resultCount];
        // Copies from the last index down, moving each value one slot left so that the seed is
        // dropped.
        while (--resultCount >= 0)
          argsArray[resultCount] = args[1 + resultCount];
        return this.makeResultStream(next, argsArray);
      default:
        return super.applyN(proc, args);
      }
  }

  public int matchN (ModuleMethod proc, Object[] args, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 57:
        // The whole argument array is kept in $ctx.values, so this selector accepts a variable
        // number of values.
        $ctx.values = args;
        $ctx.proc = proc;
        $ctx.pc = 5;
        return 0;
      default:
        return super.matchN(proc, args, $ctx);
      }
  }

  public void apply (CallContext $ctx)
  {
    switch ($ctx.pc)
      {
      default:
        ModuleMethod.applyError();
      }
  }

  final ModuleMethod generateMethod = new ModuleMethod(this, 56, null, 0);
  StreamPair makeResultStream (Object next, Object[] moreList)

  {
    StreamsDerived$frame33$1StreamsDerived$frame35$1StreamsDerived$frame36 frame = new StreamsDerived$frame33$1StreamsDerived$frame35$1StreamsDerived$frame36();
    frame.staticLink = this;
    frame.next = next;
    // The result values become a Scheme list, taken from moreList starting at index 0.
    frame.results = LList.makeList(moreList, 0);
    return (new StreamPair(new StreamPromise(frame.carMethod,
 false
),new StreamPromise(frame.cdrMethod,
 true
)));
  }

  /**
   * Reached through applyN and matchN rather than the zero-argument paths the other methods use.
   */
  final ModuleMethod consumeMethod = new ModuleMethod(this, 57, null, -4095);
  final ModuleMethod generateValuesMethod = new ModuleMethod(this, 58, null, 0);

  public StreamsDerived$frame33$1StreamsDerived$frame35 ()
  {
    // Source locations are attached to the producer and consumer only; generateValuesMethod
    // carries none.
    generateMethod.setProperty("source-location", "../../.././kawa-2.0/gnu/kawa/slib/StreamsDerived.scm:330");
    consumeMethod.setProperty("source-location", "../../.././kawa-2.0/gnu/kawa/slib/StreamsDerived.scm:331");
  }
}
