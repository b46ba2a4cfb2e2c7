/*
 * Tests SpringProfilesDomListenerService once init has run for a project and a coroutine scope.
 * DOM change events should turn into EditorNotifications updates only for Spring beans files, and
 * changes that come close together should fold into one update. The test fires events through
 * DomManager with a minimal DomFileElement, then waits with Thread.sleep before reading the
 * notifications' update count. The scope is cancelled at the end whether or not the assertions
 * pass.
 */
package com.intellij.spring.ide.providers.profiles

import com.intellij.host.HostProject
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.psi.xml.XmlFile
import com.intellij.ui.EditorNotifications
import com.intellij.util.xml.DomElement
import com.intellij.util.xml.DomFileElement
import com.intellij.util.xml.DomManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class SpringProfilesDomListenerServiceTest {
  /**
   * A DomFileElement that only reports its XmlFile, which is enough to fire a change event for
   * that file.
   */
  private class FileElement(private val file: XmlFile) : DomFileElement<DomElement> {
    override fun getFile(): XmlFile = file
  }

  @Test
  fun changesOfBeansFilesWithinASecondRefreshTheNotificationsOnce(@TempDir dir: Path) {
    val project = HostProject()
    // A SupervisorJob keeps one failing child from cancelling the others.
    val scope = CoroutineScope(SupervisorJob())
    try {
      SpringProfilesDomListenerService(project, scope).init()
      val beans = xmlFile(project, Files.writeString(dir.resolve("beans.xml"),
        "<beans xmlns=\"http://www.springframework.org/schema/beans\"><beans profile=\"dev\"/></beans>"))
      val other = xmlFile(project, Files.writeString(dir.resolve("pom.xml"), "<project/>"))
      val notifications = EditorNotifications.getInstance(project)

      // pom.xml is not a beans file, so even after 1.5 s no update is counted.
      DomManager.getDomManager(project).fireElementChanged(FileElement(other))
      Thread.sleep(1500)
      assertEquals(0, notifications.updateCount)

      // Two changes 100 ms apart, followed by a 1.5 s wait, lead to one update, not two.
      DomManager.getDomManager(project).fireElementChanged(FileElement(beans))
      Thread.sleep(100)
      DomManager.getDomManager(project).fireElementChanged(FileElement(beans))
      Thread.sleep(1500)
      assertEquals(1, notifications.updateCount)
    }
    finally {
      scope.cancel()
    }
  }

  /**
   * The cast fails if the file is not parsed as XML.
   */
  private fun xmlFile(project: HostProject, path: Path): XmlFile =
    PsiManager.getInstance(project).findFile(VirtualFile(path)) as XmlFile
}
