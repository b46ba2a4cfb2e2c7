// Stand-in for the DAP platform's kind of start request: launch a debuggee or attach to one.
package com.intellij.platform.dap

enum class DapStartRequest(val command: String) { Launch("launch"), Attach("attach") }
