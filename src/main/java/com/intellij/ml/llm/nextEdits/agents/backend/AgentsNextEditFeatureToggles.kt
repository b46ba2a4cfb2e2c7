package com.intellij.ml.llm.nextEdits.agents.backend

import com.intellij.openapi.util.registry.Registry

/**
 * Registry switches of the next-edit agents, read on each access.
 */
object AgentsNextEditFeatureToggles {
  object Context {
    val additionalFragmentsEnabled: Boolean
      get() = Registry.`is`("llm.nextEdits.agents.context.additional.fragments.enabled", false)
  }
}
