// Stand-in for the Python DAP plug-in's run state of a debug session: which debugpy it runs with.
package com.intellij.python.dap.xdebugger

import com.intellij.python.dap.DebugpyType

abstract class PythonDapDebugRunState(val debugpyType: DebugpyType)
