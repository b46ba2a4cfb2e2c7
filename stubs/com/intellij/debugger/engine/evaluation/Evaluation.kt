// Stand-in for the debugger's context of evaluating in the debuggee: a paused context and a frame.
package com.intellij.debugger.engine.evaluation

import com.intellij.debugger.engine.SuspendContextImpl
import com.intellij.debugger.jdi.StackFrameProxyImpl

interface EvaluationContext {
  val suspendContext: SuspendContextImpl
  val frameProxy: StackFrameProxyImpl?
}

class EvaluationContextImpl(override val suspendContext: SuspendContextImpl, override val frameProxy: StackFrameProxyImpl?) : EvaluationContext
