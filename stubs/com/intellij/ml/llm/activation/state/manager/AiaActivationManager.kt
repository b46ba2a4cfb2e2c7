// Stand-in for the AI plug-in's activation manager. This host has no AI sign-in: the activation
// always fails, so no auth headers are ever granted from here.
package com.intellij.ml.llm.activation.state.manager

import com.intellij.ml.llm.activation.state.model.GrazieAuthContext

object AiaActivationManager {
  fun currentJbaiActivation(): AiaActivation =
    AiaActivation(Result.failure(IllegalStateException("No AI activation in this host")))
}

class AiaActivation(val outcome: Result<GrazieAuthContext>)
