// Stand-in for the DAP platform's states of a debug session.
package com.intellij.platform.dap.xdebugger

enum class DapXDebugSessionState { NotStarted, Connecting, Running, Paused, Stopped }
