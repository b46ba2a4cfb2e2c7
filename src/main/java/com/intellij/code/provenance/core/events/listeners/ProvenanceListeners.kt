/*
 * Holds one listener per registered ProvenanceListenerProvider for the project. Providers already
 * present are registered in init. Providers added later get a listener, and removed ones have
 * theirs disposed. dispose tears down every listener still held.
 */
package com.intellij.code.provenance.core.events.listeners

import com.intellij.code.provenance.ProvenanceListenerProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.extensions.ExtensionPointListener
import com.intellij.openapi.extensions.PluginDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

class ProvenanceListeners(private val project: Project, private val scope: CoroutineScope) : Disposable {

  private val listeners = ConcurrentHashMap<ProvenanceListenerProvider, Disposable>()

  init {
    ProvenanceListenerProvider.EP_NAME.addExtensionPointListener(scope, object : ExtensionPointListener<ProvenanceListenerProvider> {
      override fun extensionAdded(extension: ProvenanceListenerProvider, pluginDescriptor: PluginDescriptor) {
        register(extension)
      }

      override fun extensionRemoved(extension: ProvenanceListenerProvider, pluginDescriptor: PluginDescriptor) {
        listeners.remove(extension)?.let(Disposer::dispose)
      }
    })

    // Existing extensions are registered after subscribing. computeIfAbsent ensures a provider
    // reported both here and by extensionAdded still gets only one listener.
    ProvenanceListenerProvider.EP_NAME.extensionList.forEach(::register)
  }

  private fun register(provider: ProvenanceListenerProvider) {
    listeners.computeIfAbsent(provider) { key -> key.createListener(project, scope) }
  }

  override fun dispose() {
    // Keys are copied first, and each entry is removed before it is disposed. If extensionRemoved
    // races on the same provider, only one caller gets the listener back from remove and disposes
    // it.
    listeners.keys.toList().forEach { provider -> listeners.remove(provider)?.let(Disposer::dispose) }
  }
}
