package com.intellij.code.provenance

import com.intellij.openapi.Disposable
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a provenance listener of a project; the listener lives until it is disposed.
 */
interface ProvenanceListenerProvider {
  fun createListener(project: Project, scope: CoroutineScope): Disposable

  companion object {
    val EP_NAME: ExtensionPointName<ProvenanceListenerProvider> =
      ExtensionPointName.create("com.intellij.code.provenance.listenerProvider")
  }
}
