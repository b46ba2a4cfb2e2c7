package com.intellij.code.provenance.core.events

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 * The provenance events of a project, in order. A deferred event stays pending, growing with each
 * deferred event that continues it, until flushDeferred, an atomic event or a deferred event that
 * does not continue it records it.
 */
@Service(Service.Level.PROJECT)
class ProvenanceEvents {
  private val recorded = ArrayList<ProvenanceEvent>()
  private var pending: ProvenanceEvent.Deferred? = null

  val events: List<ProvenanceEvent>
    @Synchronized get() = recorded.toList()

  @Synchronized
  fun add(event: ProvenanceEvent) {
    when (event) {
      is ProvenanceEvent.Atomic -> {
        flushDeferred()
        recorded.add(event)
      }
      is ProvenanceEvent.Deferred -> {
        val merged = pending?.entry?.followedBy(event.entry)
        if (merged != null) {
          pending = ProvenanceEvent.Deferred(merged)
        }
        else {
          flushDeferred()
          pending = event
        }
      }
    }
  }

  @Synchronized
  fun flushDeferred() {
    pending?.let { recorded.add(it) }
    pending = null
  }

  companion object {
    fun getInstance(project: Project): ProvenanceEvents = project.getService(ProvenanceEvents::class.java)
  }
}
