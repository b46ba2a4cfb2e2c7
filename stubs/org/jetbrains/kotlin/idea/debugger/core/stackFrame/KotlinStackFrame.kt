// Stand-in for the Kotlin plug-in's stack frame: shown as method, line and class of its location.
package org.jetbrains.kotlin.idea.debugger.core.stackFrame

import com.intellij.debugger.ui.impl.watch.StackFrameDescriptorImpl
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.xdebugger.frame.XStackFrame

open class KotlinStackFrame(val descriptor: StackFrameDescriptorImpl) : XStackFrame() {
  override fun customizePresentation(component: ColoredTextContainer) {
    val location = descriptor.location ?: return
    component.append("${location.method().name()}:${location.lineNumber()}", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    component.append(", ${location.declaringType().name()}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
  }
}
