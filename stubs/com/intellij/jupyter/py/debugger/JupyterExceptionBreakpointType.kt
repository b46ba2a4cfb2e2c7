// Stand-in for the Jupyter plug-in's exception breakpoint type of notebook cells.
package com.intellij.jupyter.py.debugger

import com.intellij.xdebugger.breakpoints.XBreakpointType

class JupyterExceptionBreakpointType : XBreakpointType("jupyter-exception", "Jupyter Exception Breakpoint")
