package com.intellij.code.provenance.core.events

import com.intellij.code.provenance.core.ProvenanceEntry

/**
 * An atomic event is recorded as it comes; a deferred one waits and may merge with the next until
 * it is flushed.
 */
sealed class ProvenanceEvent {
  abstract val entry: ProvenanceEntry

  data class Atomic(override val entry: ProvenanceEntry) : ProvenanceEvent()

  data class Deferred(override val entry: ProvenanceEntry.DocumentChange) : ProvenanceEvent()
}
