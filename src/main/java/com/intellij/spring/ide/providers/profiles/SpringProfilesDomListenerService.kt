/*
 * Refreshes editor notifications when a Spring XML file is among the files whose DOM changed. init
 * registers a DOM listener that pushes each changed element's file into a shared flow. It also
 * launches a coroutine that batches that flow and hands each batch to ChangedFilesCollector, which
 * calls back into updateNotificationsIfBeansChanged. Nothing is observed until init is called.
 */
package com.intellij.spring.ide.providers.profiles

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.psi.xml.XmlFile
import com.intellij.spring.dom.SpringDomUtils
import com.intellij.ui.EditorNotifications
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.intellij.util.xml.DomChangeAdapter
import com.intellij.util.xml.DomElement
import com.intellij.util.xml.DomFileElement
import com.intellij.util.xml.DomManager
import com.intellij.util.xml.DomUtil

import fleet.util.async.chunkedByTimeout

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val LOG = logger<SpringProfilesDomListenerService>()

@Service(Service.Level.PROJECT)
class SpringProfilesDomListenerService(private val project: Project, private val cs: CoroutineScope): Disposable {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): SpringProfilesDomListenerService = project.service<SpringProfilesDomListenerService>()
  }

  // tryEmit never suspends here: with one buffer slot and DROP_OLDEST, a lagging collector sees
  // only the newest pending file.
  private val domChangesFlow = MutableSharedFlow<VirtualFile>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  override fun dispose() = Unit

  fun init() {
    cs.launch {
      domChangesFlow.chunkedByTimeout(1000)
        .collect(ChangedFilesCollector(this@SpringProfilesDomListenerService))
    }

    // Passing this as the parent disposable removes the listener when the service is disposed.
    DomManager.getDomManager(project).addDomEventListener(object : DomChangeAdapter() {
      override fun elementChanged(element: DomElement) {
        // strict=false lets a DomFileElement match itself; elements without a file or virtual file
        // are ignored.
        DomUtil.getParentOfType(element, DomFileElement::class.java, false)
          ?.file?.virtualFile
          ?.let { domChangesFlow.tryEmit(it) }
      }
    }, this)
  }

  internal suspend fun updateNotificationsIfBeansChanged(files: List<VirtualFile>) {
    try {
      // distinct skips rechecking a file that changed several times in one batch; isBeansFile
      // needs the read lock that readAction holds.
      val hasBeansFlesUpdated = readAction { files.distinct().any(::isBeansFile) }
      if (hasBeansFlesUpdated) {
        // The notification refresh is UI work, so it runs on the EDT.
        withContext(Dispatchers.EDT) {
          EditorNotifications.getInstance(project).updateAllNotifications()
        }
      }
    }
    catch (e: CancellationException) {
      // Rethrown so that coroutine cancellation is not swallowed by the generic catch below.
      throw e
    }
    catch (e: Exception) {
      LOG.debug("An error occurred while processing DOM changes", e)
    }
  }

  @RequiresReadLock
  private fun isBeansFile(virtualFile: VirtualFile): Boolean {
    // Files deleted since the change are skipped before the PSI lookup.
    if (!virtualFile.isValid) return false
    val file = PsiManager.getInstance(project).findFile(virtualFile)
    return file is XmlFile && SpringDomUtils.isSpringXml(file)
  }
}
