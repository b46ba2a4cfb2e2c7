/*
 * Adds an Idle provenance event for the project each time the IDE has been idle for 10 seconds,
 * provided provenance is enabled at that moment.
 */
package com.intellij.code.provenance.core.events.listeners

import com.intellij.code.provenance.core.ProvenanceEntry
import com.intellij.code.provenance.core.ProvenanceRegistry
import com.intellij.code.provenance.core.events.ProvenanceEvent
import com.intellij.code.provenance.core.events.ProvenanceEvents
import com.intellij.ide.IdleTracker
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import java.util.concurrent.TimeUnit

class ProvenanceIdleListener(private val project: Project) : Disposable {

  /**
   * Registration happens at construction. The returned token is finished in dispose.
   */
  private val idleToken = IdleTracker.getInstance().addIdleListener(IDLE_TIMEOUT_MS.toInt(), ::recordIdleEvent)

  private fun recordIdleEvent() {
    // The setting is checked on every idle callback, so toggling it needs no re-registration.
    if (!ProvenanceRegistry.isProvenanceEnabled()) return
    val provenanceEvents = ProvenanceEvents.getInstance(project)
    provenanceEvents.add(ProvenanceEvent.Atomic(ProvenanceEntry.Idle()))
  }

  override fun dispose() = idleToken.finish()

  companion object {
    // 10 seconds gives 10000 ms, which is converted to Int for addIdleListener.
    private val IDLE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10)
  }
}
