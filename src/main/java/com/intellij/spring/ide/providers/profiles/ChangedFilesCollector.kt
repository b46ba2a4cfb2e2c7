/*
 * Forwards each batch of changed files from the shared flow to the owning service's notification
 * check.
 */
package com.intellij.spring.ide.providers.profiles

import com.intellij.openapi.vfs.VirtualFile

import kotlinx.coroutines.flow.FlowCollector

internal class ChangedFilesCollector(private val owner: SpringProfilesDomListenerService) : FlowCollector<List<VirtualFile>> {

  override suspend fun emit(value: List<VirtualFile>) {
    owner.updateNotificationsIfBeansChanged(value)
  }
}
