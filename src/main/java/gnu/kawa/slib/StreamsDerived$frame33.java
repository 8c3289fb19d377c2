package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.mapping.Procedure;
import gnu.mapping.Values;
import gnu.math.IntNum;

/**
 * stream-unfolds: gen maps a seed to the next seed and its results; one result stream holds the
 * lists of results, and output stream i picks result i out of each of them.
 */
public class StreamsDerived$frame33 extends ModuleBody
{
  Procedure gen;

  Object seed;

  /**
   * One output stream per result gen gives for the first seed, as multiple values.
   */
  public Object streamUnfolds ()
   throws Throwable
{
  // The first value is the next seed; every other value is one result.
  Object first = gen.apply1(seed);
  Stream resultStream = unfoldResultStream(gen, seed);
  Object[] outputs = new Object[(first instanceof Values ? ((Values) first).getValues().length : 1) - 1];
  for (int i = 1; i <= outputs.length; i++)
    outputs[i - 1] = resultStream$To$OutputStream(resultStream, IntNum.make(i));
  return Values.make(outputs);
}

  /**
   * The stream of result lists, from seed on; gen is called only as the stream is forced.
   */
  static Stream unfoldResultStream (Procedure gen, Object seed)
  {
    StreamsDerived$frame33$1StreamsDerived$frame35 frame = new StreamsDerived$frame33$1StreamsDerived$frame35();
    frame.gen = gen;
    frame.seed = seed;
    return new StreamPromise(frame.generateValuesMethod, true);
  }

  static Object resultStream$To$OutputStream (Stream resultStream, IntNum i)
  {
    StreamsDerived$frame33$1StreamsDerived$frame37 frame = new StreamsDerived$frame33$1StreamsDerived$frame37();
    frame.result$Mnstream = resultStream;
    frame.i = i;
    return new StreamPromise(frame.resultMethod, true);
  }
}
