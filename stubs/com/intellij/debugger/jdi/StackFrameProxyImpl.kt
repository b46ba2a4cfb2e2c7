// Stand-in for the debugger's proxy of a JDI stack frame.
package com.intellij.debugger.jdi

import com.sun.jdi.ObjectReference
import com.sun.jdi.StackFrame

class StackFrameProxyImpl(val stackFrame: StackFrame) {
  /** The frame's `this`, null in static code. */
  fun thisObject(): ObjectReference? = stackFrame.thisObject()
}
