/*
 * Shows a checkbox for each plugin the service offers for the module, and on OK hands the checked
 * plugins and the Ktor version to the service.
 */
package com.intellij.ktor.plugins.add.starters.dialog

import com.intellij.ktor.KtorStarterBundle
import com.intellij.openapi.module.Module
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/** Lists the Ktor plugins the module can add; on OK the chosen ones are added to its build file. */
class KtorPluginsDialogWrapper(private val module: Module, private val ktorVersion: String) : DialogWrapper(module.project) {
  private val service = KtorPluginsService.getInstance(module.project)
  private val checkBoxes = service.getAvailablePlugins(module).associateWith { JCheckBox(it.title) }

  init {
    title = KtorStarterBundle.message("ktor.add.plugins.dialog.title", ktorVersion)
    // This runs after checkBoxes is initialized, because DialogWrapper.init builds the center
    // panel from it.
    init()
  }

  override fun createCenterPanel(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    if (checkBoxes.isEmpty()) add(JLabel(KtorStarterBundle.message("ktor.add.plugins.dialog.none", module.name)))
    checkBoxes.values.forEach { add(it) }
  }

  val selectedPlugins: List<KtorPlugin> get() = checkBoxes.filterValues { it.isSelected }.keys.toList()

  override fun doOKAction() {
    // addPlugins writes the build file before super.doOKAction closes the dialog, and nothing is
    // written when no box is checked.
    if (selectedPlugins.isNotEmpty()) service.addPlugins(module, ktorVersion, selectedPlugins)
    super.doOKAction()
  }
}
