/*
 * Attaches provenance tracking to an editor once, but only for a local client, a main editor (any
 * kind in unit test mode), a live project and either no backing file or a local source file. Every
 * listener is tied to a per-editor disposable built from the activation scope. Disposing it
 * detaches them all and clears the instrumented mark. When the caret changes line or the editor
 * loses focus, deferred provenance events are flushed on the IO dispatcher.
 */
@file:JvmName("ProvenanceEditorListenerKt")

package com.intellij.code.provenance.core.events.listeners

import com.intellij.code.provenance.core.events.ProvenanceEvents
import com.intellij.code.provenance.core.events.listeners.inline.completion.InlineCompletionListener
import com.intellij.code.provenance.core.events.utils.isSourceFile
import com.intellij.code.provenance.core.events.utils.newEditorDisposable
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.util.getApplication
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Set to true when instrumentation starts and reset when the editor scope is disposed, so a later
 * call can instrument the same editor again.
 */
private val EDITOR_INSTRUMENTED_KEY: Key<Boolean> = Key.create("code.provenance.editor.instrumented")

private fun editorTypeSupported(editor: Editor) = when {
  editor.editorKind == EditorKind.MAIN_EDITOR -> true
  else -> false
}

@ApiStatus.Internal
fun instrumentEditor(editor: Editor, activationScope: CoroutineScope) {
  if (!ClientId.isCurrentlyUnderLocalId) return // Only local changes tracked
  if (editor.project == null || editor.isDisposed || editor !is EditorImpl) return
  if (!editorTypeSupported(editor) && !getApplication().isUnitTestMode) return // Only checking supported editors based on their kind
  val project = editor.project?.takeIf { !it.isDisposed } ?: return // Prevent tracking if dispose of a project already started

  if (editor.getUserData(EDITOR_INSTRUMENTED_KEY) == true) return // Guard against instrumenting the same editor twice

  val file = FileDocumentManager.getInstance().getFile(editor.document)
  // A document with no backing file still gets instrumented; only a non-null file that is outside
  // the local file system or is not a source file stops it.
  if (file != null && (!file.isInLocalFileSystem || !file.isSourceFile())) return // Only local source files are instrumented
  val editorScope = editor.newEditorDisposable(activationScope)
  editor.putUserData(EDITOR_INSTRUMENTED_KEY, true)

  Disposer.register(editorScope) { editor.putUserData(EDITOR_INSTRUMENTED_KEY, null) }

  // The listener gets the file, which may be null. It is registered both as a child disposable and
  // as a document listener under editorScope, so both are undone together.
  val primaryListener = ProvenanceDocumentListener(editor, project, file)
  Disposer.register(editorScope, primaryListener)
  editor.document.addDocumentListener(primaryListener, editorScope)

  ProvenanceDocumentListenerProvider.registerExternalListeners(editor, file, editorScope)

  val provenanceEvents = ProvenanceEvents.getInstance(project)
  val caretChangedListener = @Suppress("UnstableApiUsage") object : CaretListener {
    override fun caretPositionChanged(event: CaretEvent) {
      val oldRow = event.oldPosition.line
      val newRow = event.newPosition.line
      if (oldRow != newRow) {
        // The flush is launched in activationScope on the IO dispatcher rather than run inside the
        // caret callback.
        activationScope.launch(Dispatchers.IO) {
          provenanceEvents.flushDeferred()
        }
      }
    }
  }
  editor.caretModel.addCaretListener(caretChangedListener, editorScope)

  val contentComponent = editor.contentComponent
  val focusListener = object : FocusAdapter() {
    override fun focusLost(e: FocusEvent) {
      activationScope.launch(Dispatchers.IO) {
        provenanceEvents.flushDeferred()
      }
    }
  }

  contentComponent.addFocusListener(focusListener)
  // A Swing focus listener has no parent disposable, so it must be removed by hand when the editor
  // scope is disposed.
  Disposer.register(editorScope) { contentComponent.removeFocusListener(focusListener) }

  InlineCompletionListener.register(editor, editorScope)
}
