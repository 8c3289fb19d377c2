/*
 * Holds one character read from a port and serves it, along with the rest of the port's stream, as
 * the two lazily forced halves of a stream pair. Frame2's makeStream fills ch and staticLink
 * before wrapping charMethod and portMethod in promises. apply0 then routes selector 4 to the
 * character and selector 5 to a new stream over the same port.
 */
package gnu.kawa.slib;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.text.Char;

import kawa.SourceMethodType;

public class StreamsDerived$frame1$1StreamsDerived$frame2$1StreamsDerived$frame3 extends ModuleBody
{
  /**
   * Code point returned by readChar; makeStream builds a pair from this frame only when the value
   * is not -1.
   */
  int ch;

  StreamsDerived$frame1$1StreamsDerived$frame2 staticLink;

@SourceMethodType("character") int charValue ()

  {
    return ch;
  }

  Object portStream ()
{
  // Goes through the parent frame's port field, so staticLink must be set before this promise is
  // forced.
  return StreamsDerived$frame1.port$To$Stream(this.staticLink.p);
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
      case 4:  return Char.make(this.charValue());
      case 5:  return portStream();
      default:
        return super.apply0(proc);
      }
  }

  /**
   * Both zero-argument selectors accept a call the same way: store the procedure, reset pc to 0
   * and return 0 to signal a match; other selectors fall through to ModuleBody.
   */
  public int match0 (ModuleMethod proc, CallContext $ctx)
  {
    switch (proc.selector)
      {
      case 4:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      case 5:
        $ctx.proc = proc;
        $ctx.pc = 0;
        return 0;
      default:
        return super.match0(proc, $ctx);
      }
  }

  final ModuleMethod charMethod = new ModuleMethod(this, 4, null, 0);
  final ModuleMethod portMethod = new ModuleMethod(this, 5, null, 0);
}
