package com.intellij.ml.llm.nextEdits.agents.backend.transport

import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter

/**
 * Sends a prompt context of type C to a next-edit model and returns its response of type R, or null
 * when there is none to use.
 */
interface NesSuggestionTransport<R, C> {
  suspend fun send(context: C, reporter: NextEditProviderReporter): R?
}
