package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp

/**
 * Values set while the IDE runs rather than stored: a JWT given for the JCP endpoint, which then
 * replaces the activation's auth headers.
 */
object NesJcpRuntimeSettings {
  @Volatile
  var jwtToken: String? = null
}
