// Stand-in for the Kotlin plug-in's position manager. The Kotlin debugger is not part of this host:
// it maps no location and no class, which position managers tell by NoDataException, and it leaves
// the frames to the default ones.
package org.jetbrains.kotlin.idea.debugger

import com.intellij.debugger.MultiRequestPositionManager
import com.intellij.debugger.NoDataException
import com.intellij.debugger.SourcePosition
import com.intellij.debugger.engine.DebugProcess
import com.intellij.debugger.engine.PositionManagerAsync
import com.intellij.debugger.engine.PositionManagerWithMultipleStackFrames
import com.intellij.debugger.requests.ClassPrepareRequestor
import com.intellij.debugger.ui.impl.watch.StackFrameDescriptorImpl
import com.intellij.xdebugger.frame.XStackFrame
import com.sun.jdi.Location
import com.sun.jdi.ReferenceType
import com.sun.jdi.request.ClassPrepareRequest

open class KotlinPositionManager(val debugProcess: DebugProcess) :
  MultiRequestPositionManager, PositionManagerAsync, PositionManagerWithMultipleStackFrames {
  override fun getSourcePosition(location: Location?): SourcePosition? = throw NoDataException.INSTANCE
  override suspend fun getSourcePositionAsync(location: Location?): SourcePosition? = throw NoDataException.INSTANCE
  override fun getAllClasses(classPosition: SourcePosition): List<ReferenceType> = throw NoDataException.INSTANCE
  override fun locationsOfLine(type: ReferenceType, position: SourcePosition): List<Location> = throw NoDataException.INSTANCE
  override fun createPrepareRequest(requestor: ClassPrepareRequestor, position: SourcePosition): ClassPrepareRequest? =
    throw NoDataException.INSTANCE
  override fun createPrepareRequests(requestor: ClassPrepareRequestor, position: SourcePosition): List<ClassPrepareRequest> =
    throw NoDataException.INSTANCE
  override suspend fun createStackFramesAsync(descriptor: StackFrameDescriptorImpl): List<XStackFrame>? = null
}
