/*
 * Keeps a project-level modification counter that rises whenever a file named
 * additional-spring-configuration-metadata.json has a property change, a content change, or is
 * created, moved, copied or about to be deleted. The constructor wraps a plain VFS listener for
 * the background bulk-change topic and subscribes it on the project message bus. The service is
 * the parent disposable of that connection, so the subscription ends when the service is disposed.
 * Code that caches data derived from those files can compare this counter to tell when to
 * recompute.
 */
package com.intellij.spring.boot.application.metadata.additional

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SimpleModificationTracker
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileCopyEvent
import com.intellij.openapi.vfs.VirtualFileEvent
import com.intellij.openapi.vfs.VirtualFileListener
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileMoveEvent
import com.intellij.openapi.vfs.VirtualFilePropertyEvent
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapterBackgroundable
import kotlin.jvm.JvmStatic

// Watches for changes to files named `additional-spring-configuration-metadata.json`
@Service(Service.Level.PROJECT)
class SpringBootAdditionalConfigModificationTracker(project: Project) : SimpleModificationTracker(), Disposable {
  init {
    val listener = object : VirtualFileListener {
      override fun propertyChanged(event: VirtualFilePropertyEvent) {
        handleChange(event.file)
      }

      override fun contentsChanged(event: VirtualFileEvent) {
        handleChange(event.file)
      }

      override fun fileCreated(event: VirtualFileEvent) {
        handleChange(event.file)
      }

      override fun beforeFileDeletion(event: VirtualFileEvent) {
        handleChange(event.file)
      }

      override fun fileMoved(event: VirtualFileMoveEvent) {
        handleChange(event.file)
      }

      override fun fileCopied(event: VirtualFileCopyEvent) {
        handleChange(event.file)
      }
    }

    // Passing this as the parent ties the subscription's lifetime to the service, which is why
    // dispose has no body.
    val connection = project.messageBus.connect(this)
    connection.subscribe(VirtualFileManager.VFS_CHANGES_BG, BulkVirtualFileListenerAdapterBackgroundable(listener))
  }

  override fun dispose() {
    // Serves as the parent disposable of the message bus connection
  }

  private fun handleChange(virtualFile: VirtualFile) {
    // Only the exact, case-sensitive file name is compared, so a file with this name in any
    // directory bumps the count.
    if (virtualFile.name == "additional-spring-configuration-metadata.json") {
      incModificationCount()
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): SpringBootAdditionalConfigModificationTracker {
      return project.service()
    }
  }
}
