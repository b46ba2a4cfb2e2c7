package com.intellij.code.provenance.core

import com.intellij.openapi.util.registry.Registry

object ProvenanceRegistry {
  /**
   * Read on each call, so switching the key needs no restart.
   */
  fun isProvenanceEnabled(): Boolean = Registry.`is`("code.provenance.enabled", false)
}
