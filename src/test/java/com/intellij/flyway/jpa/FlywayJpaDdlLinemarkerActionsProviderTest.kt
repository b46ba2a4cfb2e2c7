/*
 * Tests the gutter actions that FlywayJpaDdlLinemarkerActionsProvider gives JPA classes, on the
 * ddlbyentity project that setUp opens again before each test. One test runs the jpaGutter job and
 * compares its printed report. One calls getEntityActions directly and runs the wrapped action
 * through a dialog hook. One calls GenerateDdlAction.update at several places. tearDown clears the
 * dialog hook and the application so that no test sees another's state.
 */
package com.intellij.flyway.jpa

import com.intellij.flyway.diff.action.ed.GenerateDdlAction
import com.intellij.host.FlywayJobs
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.jpa.jpb.model.orm.gutter.OrmGutterActionWrapper
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The "DDL by entity" action on the gutter icon of JPA entity classes. */
class FlywayJpaDdlLinemarkerActionsProviderTest {
  private val projectDir = "src/test/resources/flyway/ddlbyentity"
  private lateinit var project: HostProject

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    // The project is opened after the plugins load and before installLiquibaseJpaDiff runs; the
    // third test depends on that diff being installed.
    project = FlywayJobs.javaModuleProject(projectDir)
    FlywayJobs.installLiquibaseJpaDiff()
  }

  @AfterEach
  fun tearDown() {
    // A hook set by one test would otherwise catch the dialogs of the next.
    DialogWrapper.setHostUser(null)
    ApplicationManager.setApplication(null)
  }

  /**
   * Only the second test uses this event; the project is its only data, so the wrapper must find
   * the entity class it hands on by itself.
   */
  private fun gutterEvent(place: String = "ICON_NAVIGATION_SECONDARY_BUTTON") =
    AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build(), place)

  @Test
  fun `the job shows the action on the entities' icons and the unwrapped, hidden one on an embeddable`() {
    val out = ByteArrayOutputStream()
    val stdout = System.out
    // The job prints its report instead of returning it, so stdout is swapped for a buffer; the
    // second argument makes the PrintStream flush on each println.
    System.setOut(PrintStream(out, true))
    try {
      FlywayJobs.jpaGutter(listOf(projectDir))
    }
    finally {
      // Restored in finally so that a failing job does not leave System.out pointing at the
      // buffer.
      System.setOut(stdout)
    }
    // Each class gets a separator and then the action. The embeddable shop.Address gets the plain
    // action, hidden. The entities get it wrapped, with their own class handed on.
    assertEquals("""
      shop.Address:
        ---
        GenerateDdlAction (not wrapped: no entity class handed on), hidden
      shop.Customer:
        ---
        OrmGutterActionWrapper wrapping GenerateDdlAction, entity class handed on: shop.Customer, shown
      shop.Tag:
        ---
        OrmGutterActionWrapper wrapping GenerateDdlAction, entity class handed on: shop.Tag, shown
    """.trimIndent(), out.toString().trim())
  }

  @Test
  fun `the wrapped action opens the dialog of the entity class it hands on, or with a stale pointer the plain action`() {
    val customer = FlywayJobs.classes(project)["shop.Customer"]!!
    val actions = FlywayJpaDdlLinemarkerActionsProvider().getEntityActions(SmartPointerManager.createPointer(customer as PsiElement))
    // assertSame relies on Separator.create() returning one shared instance.
    assertSame(Separator.create(), actions.first())
    val titles = mutableListOf<String>()
    // The hook records each dialog's title and cancels it, so actionPerformed returns without a
    // dialog left open.
    DialogWrapper.setHostUser { dialog ->
      titles += dialog.title
      dialog.doCancelAction()
    }
    (actions.last() as OrmGutterActionWrapper).actionPerformed(gutterEvent())
    assertEquals(listOf("DDL of shop.Customer"), titles)

    // A pointer whose element getter yields null stands for an element that is gone; the provider
    // must then fall back to the unwrapped GenerateDdlAction.
    val stale = SmartPsiElementPointer<PsiElement> { null }
    assertTrue(FlywayJpaDdlLinemarkerActionsProvider().getEntityActions(stale).last() is GenerateDdlAction)
  }

  @Test
  fun `the action on an entity shows only in its places, and only with a diff model of the entity's framework`() {
    val customer = FlywayJobs.classes(project)["shop.Customer"]!!
    // Builds an event that carries both the project and the entity class, runs update on a fresh
    // action, and reports whether it ended up enabled and visible.
    fun shown(place: String): Boolean {
      val event = AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.PSI_ELEMENT, customer).build(), place)
      GenerateDdlAction().update(event)
      return event.presentation.isEnabledAndVisible
    }
    assertTrue(shown("EditorToolbar"))
    assertFalse(shown("ProjectViewPopup"))
    // Reloading the plugins without calling installLiquibaseJpaDiff again must hide the action,
    // even at a place where it was just shown.
    Launcher.loadPlugins()
    assertFalse(shown("EditorToolbar"))
  }
}
