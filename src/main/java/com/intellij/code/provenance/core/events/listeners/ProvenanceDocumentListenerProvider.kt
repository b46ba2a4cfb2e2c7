package com.intellij.code.provenance.core.events.listeners

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.vfs.VirtualFile

/**
 * Lets other plug-ins add their own document listener to each instrumented editor.
 */
interface ProvenanceDocumentListenerProvider {
  /**
   * Null when this provider has nothing to listen for in the editor.
   */
  fun createListener(editor: Editor, file: VirtualFile?): DocumentListener?

  companion object {
    val EP_NAME: ExtensionPointName<ProvenanceDocumentListenerProvider> =
      ExtensionPointName.create("com.intellij.code.provenance.documentListenerProvider")

    /**
     * The listeners are removed from the document when parentDisposable is disposed.
     */
    fun registerExternalListeners(editor: Editor, file: VirtualFile?, parentDisposable: Disposable) {
      for (provider in EP_NAME.extensionList) {
        val listener = provider.createListener(editor, file) ?: continue
        editor.document.addDocumentListener(listener, parentDisposable)
      }
    }
  }
}
