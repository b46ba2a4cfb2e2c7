// Stand-in for the DAP platform's session with a debug adapter: the requests sent to it and the
// state of the connection, which the adapter's side moves on.
package com.intellij.platform.dap

import com.intellij.platform.dap.xdebugger.DapXDebugSessionState
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CopyOnWriteArrayList

class DapDebugSession(val virtualFileResolver: DapVirtualFileResolver) {
  val state: MutableStateFlow<DapXDebugSessionState> = MutableStateFlow(DapXDebugSessionState.NotStarted)

  /** The requests sent to the adapter, as command and arguments, in order. */
  val sentRequests: MutableList<Pair<String, Map<String, Any?>>> = CopyOnWriteArrayList()

  fun sendRequest(command: String, arguments: Map<String, Any?>) {
    sentRequests.add(command to arguments)
  }
}
