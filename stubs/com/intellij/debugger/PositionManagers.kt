// Stand-in for the debugger's position managers: they map JDI locations and classes to source and
// back, one per language, and a factory makes one for each debug process.
package com.intellij.debugger

import com.intellij.debugger.engine.DebugProcess
import com.intellij.debugger.engine.evaluation.EvaluationContext
import com.intellij.debugger.jdi.StackFrameProxyImpl
import com.intellij.debugger.requests.ClassPrepareRequestor
import com.intellij.util.ThreeState
import com.sun.jdi.Location
import com.sun.jdi.ReferenceType
import com.sun.jdi.request.ClassPrepareRequest

interface PositionManager {
  fun getSourcePosition(location: Location?): SourcePosition?
  fun getAllClasses(classPosition: SourcePosition): List<ReferenceType>
  fun locationsOfLine(type: ReferenceType, position: SourcePosition): List<Location>
  fun createPrepareRequest(requestor: ClassPrepareRequestor, position: SourcePosition): ClassPrepareRequest?
  fun evaluateCondition(context: EvaluationContext, frame: StackFrameProxyImpl, location: Location, expression: String): ThreeState =
    ThreeState.UNSURE
}

interface MultiRequestPositionManager : PositionManager {
  fun createPrepareRequests(requestor: ClassPrepareRequestor, position: SourcePosition): List<ClassPrepareRequest>
}

abstract class PositionManagerFactory {
  abstract fun createPositionManager(process: DebugProcess): PositionManager?
}
