// Stand-in for the Python DAP plug-in's kind of debugpy: the one bundled with the IDE or the interpreter's own.
package com.intellij.python.dap

enum class DebugpyType { BUNDLED, INTERPRETER }
