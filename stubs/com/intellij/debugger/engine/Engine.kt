// Stand-in for the debugger's engine: the debug process, its suspend contexts and the async forms
// of position managers.
package com.intellij.debugger.engine

import com.intellij.debugger.SourcePosition
import com.intellij.debugger.ui.impl.watch.StackFrameDescriptorImpl
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.frame.XStackFrame
import com.sun.jdi.Location

interface DebugProcess {
  val project: Project
}

interface PositionManagerAsync {
  suspend fun getSourcePositionAsync(location: Location?): SourcePosition?
}

interface PositionManagerWithMultipleStackFrames {
  suspend fun createStackFramesAsync(descriptor: StackFrameDescriptorImpl): List<XStackFrame>?
}

/** The position managers of all languages: the first that maps a location gives its position. */
class CompoundPositionManager(private val managers: List<PositionManagerAsync>) {
  suspend fun getSourcePositionAsync(location: Location?): SourcePosition? {
    for (manager in managers) {
      try {
        manager.getSourcePositionAsync(location)?.let { return it }
      }
      catch (_: com.intellij.debugger.NoDataException) {
      }
    }
    return null
  }
}

class SuspendContextImpl(val debugProcess: DebugProcessImpl)

class SuspendManager {
  /** The contexts in which the debuggee is paused, the latest last. */
  val pausedContexts: MutableList<SuspendContextImpl> = java.util.concurrent.CopyOnWriteArrayList()
}

object SuspendManagerUtil {
  /** The context to evaluate in: the latest one in which the debuggee is paused. */
  @JvmStatic
  fun getContextForEvaluation(suspendManager: SuspendManager): SuspendContextImpl? = suspendManager.pausedContexts.lastOrNull()
}

open class DebugProcessImpl(override val project: Project, val positionManager: CompoundPositionManager) : DebugProcess {
  val suspendManager: SuspendManager = SuspendManager()
}
