@file:JvmName("ProvenanceEditorUtils")

package com.intellij.code.provenance.core.events.utils

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

private val NOT_SOURCE_EXTENSIONS = setOf("class", "jar", "zip", "png", "jpg", "jpeg", "gif", "ico", "pdf")

/**
 * A file, not a directory, with an extension that is not one of a compiled class, an archive or
 * an image.
 */
fun VirtualFile.isSourceFile(): Boolean {
  val extension = extension ?: return false
  return !isDirectory && extension.lowercase() !in NOT_SOURCE_EXTENSIONS
}

/**
 * A disposable that goes away with the editor or when the scope ends, whichever comes first.
 */
fun Editor.newEditorDisposable(scope: CoroutineScope): Disposable {
  val disposable = Disposer.newDisposable("provenance editor scope")
  if (this is EditorImpl) Disposer.register(this.disposable, disposable)
  scope.coroutineContext.job.invokeOnCompletion { Disposer.dispose(disposable) }
  return disposable
}
