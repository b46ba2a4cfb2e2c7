// Stand-in for the IDE host's client id: this host has no remote clients, so every action is local.
package com.intellij.codeWithMe

class ClientId private constructor() {
  companion object {
    val isCurrentlyUnderLocalId: Boolean
      get() = true
  }
}
