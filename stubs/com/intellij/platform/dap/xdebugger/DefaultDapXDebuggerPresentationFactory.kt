// Stand-in for the DAP platform's factory of how frames and sources of a DAP session are shown.
package com.intellij.platform.dap.xdebugger

import com.intellij.openapi.project.Project

open class DefaultDapXDebuggerPresentationFactory(val project: Project) {
  /** The name shown for a stack frame of the adapter's source path and line. */
  open fun getFramePresentation(sourcePath: String, line: Int, functionName: String): String = "$functionName, $sourcePath:${line + 1}"
}
