/*
 * Turns an input port into a lazy character stream, one character per step. makeStream reads a
 * single character. At end of input (-1) it returns the shared empty stream. Otherwise it fills a
 * new frame3 with the character and a back link to this frame, and returns a pair whose head and
 * tail are promises on that frame's methods. Selector 6 exposes makeStream as a zero-argument
 * procedure.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.io.InPort;
import gnu.mapping.CallContext;

import java.io.IOException;

import kawa.lib.ports;

public class StreamsDerived$frame1$1StreamsDerived$frame2 extends ModuleBody
{
  InPort p;

  Object makeStream ()
   throws IOException
{
  StreamsDerived$frame1$1StreamsDerived$frame2$1StreamsDerived$frame3 frame = new StreamsDerived$frame1$1StreamsDerived$frame2$1StreamsDerived$frame3();
  frame.staticLink = this;
  // The read happens eagerly, when the pair is built, not when its head is later forced.
  frame.ch = ports.readChar (p);
  // Example: on a port whose next character is a, ch holds that code point and the returned pair's
  // head promise yields the character a.
  return ((frame.ch == -1) ? (StreamsPrimitive.stream$Mnnull
 ) : (new StreamPair(new StreamPromise(frame.charMethod,
 false
),new StreamPromise(frame.portMethod,
 true
))));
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
      case 6:  return this.makeStream();
      default:
        return super.apply0(proc);
      }
  }

  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 6:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  final ModuleMethod makeMethod = new ModuleMethod(this, 6, null, 0);
}
