// Stand-in for the DAP platform's description of a debug adapter: its id and the run state it starts from.
package com.intellij.platform.dap

abstract class DebugAdapterDescriptor<S>(val id: String)
