// Stand-in for the IDE host's side of a user at an editor: a main editor of a document with no
// file in a project, in which the session types text, chooses a completion item from a lookup and
// takes the focus away. Coroutines that listeners launch run in the session's scope.
package com.intellij.host

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import java.awt.event.FocusEvent

class HostEditorSession(val project: HostProject) : AutoCloseable {
  val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  val editor: EditorImpl = EditorImpl(project, DocumentImpl("", null), EditorKind.MAIN_EDITOR)

  /** Types the text a character at a time at the caret. */
  fun type(text: String) {
    for (c in text) {
      val offset = editor.caretModel.offset
      editor.document.insertString(offset, c.toString())
      editor.caretModel.moveToOffset(offset + 1)
    }
  }

  /** Opens a lookup with the item and chooses it; false when a listener vetoed it. */
  fun complete(item: String): Boolean = LookupManager.getInstance(project).showLookup(editor, listOf(item)).finishLookup(item)

  fun loseFocus() {
    val component = editor.contentComponent
    for (listener in component.focusListeners) listener.focusLost(FocusEvent(component, FocusEvent.FOCUS_LOST))
  }

  /** Waits for the coroutines that listeners launched so far. */
  fun awaitLaunched() {
    runBlocking { scope.coroutineContext.job.children.toList().joinAll() }
  }

  override fun close() {
    editor.release()
    scope.cancel()
  }
}
