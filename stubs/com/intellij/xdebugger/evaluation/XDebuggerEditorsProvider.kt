// Stand-in for the debugger's provider of the editors in which expressions are typed; the project
// only hands it on.
package com.intellij.xdebugger.evaluation

abstract class XDebuggerEditorsProvider
