package com.intellij.code.provenance.core.events.listeners

import com.intellij.code.provenance.DocumentChangesKind
import com.intellij.code.provenance.core.ProvenanceEntry
import com.intellij.code.provenance.core.ProvenanceRegistry
import com.intellij.code.provenance.core.events.ProvenanceEvent
import com.intellij.code.provenance.core.events.ProvenanceEvents
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * Records each change of the editor's document under the kind the editor holds in
 * EDITOR_CHANGE_KIND_KEY, TYPING when it holds none. Typing is deferred so that consecutive
 * keystrokes make one event; other kinds are recorded at once.
 */
internal class ProvenanceDocumentListener(
  private val editor: Editor,
  private val project: Project,
  private val file: VirtualFile?,
) : DocumentListener, Disposable {
  @Volatile
  private var disposed = false

  override fun documentChanged(event: DocumentEvent) {
    if (disposed || project.isDisposed || !ProvenanceRegistry.isProvenanceEnabled()) return
    val kind = editor.getUserData(EDITOR_CHANGE_KIND_KEY) ?: DocumentChangesKind.TYPING
    val entry = ProvenanceEntry.DocumentChange(kind, file?.path, event.offset, event.oldFragment.toString(), event.newFragment.toString())
    ProvenanceEvents.getInstance(project).add(
      if (kind == DocumentChangesKind.TYPING) ProvenanceEvent.Deferred(entry) else ProvenanceEvent.Atomic(entry)
    )
  }

  override fun dispose() {
    disposed = true
  }
}
