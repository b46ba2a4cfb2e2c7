// Stand-in for the IDE host's listener of a process: its start and the text it prints.
package com.intellij.execution.process

import com.intellij.openapi.util.Key

interface ProcessListener {
  fun startNotified() {}
  fun onTextAvailable(text: String, outputType: Key<*>) {}
  fun processTerminated() {}
}
