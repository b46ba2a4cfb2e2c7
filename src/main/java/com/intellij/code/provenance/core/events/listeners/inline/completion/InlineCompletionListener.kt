package com.intellij.code.provenance.core.events.listeners.inline.completion

import com.intellij.code.provenance.DocumentChangesKind
import com.intellij.code.provenance.core.events.listeners.EDITOR_CHANGE_KIND_KEY
import com.intellij.codeInsight.inline.completion.InlineCompletion
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.removeUserData

/**
 * Marks the document changes of an accepted inline completion as INLINE_COMPLETION while it is
 * inserted.
 */
object InlineCompletionListener {
  fun register(editor: Editor, parentDisposable: Disposable) {
    InlineCompletion.addInsertListener(editor, object : InlineCompletion.InsertListener {
      override fun beforeInsert(editor: Editor) {
        editor.putUserData(EDITOR_CHANGE_KIND_KEY, DocumentChangesKind.INLINE_COMPLETION)
      }

      override fun afterInsert(editor: Editor) {
        // Only our own kind is removed, as the lookup listener does for COMPLETION.
        if (editor.getUserData(EDITOR_CHANGE_KIND_KEY) == DocumentChangesKind.INLINE_COMPLETION) editor.removeUserData(EDITOR_CHANGE_KIND_KEY)
      }
    }, parentDisposable)
  }
}
