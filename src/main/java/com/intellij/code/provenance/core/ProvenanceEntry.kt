package com.intellij.code.provenance.core

import com.intellij.code.provenance.DocumentChangesKind
import java.time.Instant

/**
 * What a provenance event tells: the user was idle, or a document changed.
 */
sealed class ProvenanceEntry {
  val timestamp: Instant = Instant.now()

  class Idle : ProvenanceEntry() {
    override fun toString(): String = "Idle"
  }

  /**
   * At offset, oldText became newText; filePath is null for a document with no file.
   */
  data class DocumentChange(
    val kind: DocumentChangesKind,
    val filePath: String?,
    val offset: Int,
    val oldText: String,
    val newText: String,
  ) : ProvenanceEntry() {
    /**
     * The change made by appending next to this one: both only insert, and next starts where this
     * one's text ends.
     */
    fun followedBy(next: DocumentChange): DocumentChange? =
      if (next.kind == kind && next.filePath == filePath && oldText.isEmpty() && next.oldText.isEmpty() &&
          next.offset == offset + newText.length) copy(newText = newText + next.newText)
      else null
  }
}
