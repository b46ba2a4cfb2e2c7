/*
 * A text field for the Flyway version pattern that carries an arrow-down icon. Clicking the icon
 * opens a single-choice popup of preset patterns, each shown with a grey preview of the versions
 * it would produce. Choosing one replaces the field's whole text with that pattern. The list and
 * the date previews are rebuilt on every click, so date previews reflect the click time.
 */
package com.intellij.flyway.diff.config

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.components.fields.ExtendableTextComponent
import com.intellij.ui.components.fields.ExtendableTextField
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import java.awt.Dimension
import java.text.SimpleDateFormat
import java.util.Date
import javax.swing.Icon
import javax.swing.ListSelectionModel

class FlywayVersionPatternField : ExtendableTextField() {
    init {
        addExtension(VersionPatternExtension())
    }

    inner class VersionPatternExtension : ExtendableTextComponent.Extension {
        override fun getIcon(hovered: Boolean): Icon = AllIcons.General.ArrowDown

        override fun getTooltip(): String = FlywayResourceBundle.message("flyway.version.pattern.variants")

        override fun getActionOnClick(): Runnable = Runnable {
            // One Date is taken per click, so all three date previews show the same instant.
            val currentDate = Date()
            // Keys are the pattern text put into the field, and values are preview text only. Keys
            // are listed in this order, since mapOf keeps insertion order. For example,
            // "yyyyMMddHHmmss" previews as 14 digits of the current local time.
            val commonVersionPatterns = mapOf(
                "#increment(1, 1, \"0\")" to "(1, 2, 3, 4)",
                "#increment(1, 1, \"00\")" to "(01, 02, 03, 04)",
                "#increment(1, 1, \"000\")" to "(001, 002, 003, 004)",
                "#increment(1, 1, \"0000\")" to "(0001, 0002, 0003, 0004)",
                "#increment(1.0, 0.1, \"#.0\")" to "(1.1, 1.2, 1.3, 1.4)",
                "#date(\"yyyyMMddHHmmss\")" to "${SimpleDateFormat("yyyyMMddHHmmss").format(currentDate)}",
                "#date(\"yyyy.MM.dd.HH.mm.ss\")" to "${SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(currentDate)}",
                "#date(\"yyyy_MM_dd_HH_mm_ss\")" to "${SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(currentDate)}",
                "\${semVer.getMajor()}_#increment(1, 1, \"000\")" to "1_001, 1_002, 2_001, 2_002",
                "\${semVer.getMajor()}.\${semVer.getMinor()}_#increment(1, 1, \"000\")" to "1.2_001, 1.2_002, 2.0_001, 2.0_002",
            )

            JBPopupFactory.getInstance()
                .createPopupChooserBuilder(commonVersionPatterns.keys.toList())
                .setRenderer(
                    listCellRenderer("") {
                        // `value` is the pattern key. Its preview is looked up and appended in
                        // grey, and it is skipped if the lookup returns null.
                        text(value)
                        commonVersionPatterns[value]?.let {
                            text(it) {
                                foreground = greyForeground
                            }
                        }
                    }
                )
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
                .setItemChosenCallback { popupItemChosenCallback(it) }
                .setMinSize(Dimension(width, -1))
                .createPopup()
                .showUnderneathOf(this@FlywayVersionPatternField)
        }

        /**
         * Overwrites the entire field text rather than inserting at the caret.
         */
        private fun popupItemChosenCallback(item: String) {
            text = item
        }
    }
}
