// Stand-in for the debugger's stack frame as shown in the Frames view.
package com.intellij.xdebugger.frame

import com.intellij.ui.ColoredTextContainer

abstract class XStackFrame {
  open fun customizePresentation(component: ColoredTextContainer) {}
}
