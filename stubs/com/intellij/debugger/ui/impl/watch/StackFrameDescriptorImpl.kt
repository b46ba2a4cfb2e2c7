// Stand-in for the debugger's descriptor of a stack frame: its process, JDI location and source position.
package com.intellij.debugger.ui.impl.watch

import com.intellij.debugger.SourcePosition
import com.intellij.debugger.engine.DebugProcess
import com.intellij.debugger.jdi.StackFrameProxyImpl
import com.sun.jdi.Location

class StackFrameDescriptorImpl(
  val debugProcess: DebugProcess,
  val frameProxy: StackFrameProxyImpl,
  val location: Location?,
  val sourcePosition: SourcePosition?,
)
