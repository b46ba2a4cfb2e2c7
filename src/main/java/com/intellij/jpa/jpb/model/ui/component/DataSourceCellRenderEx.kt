/*
 * Renders data stores in a list or combo box. A null value shows a not-selected placeholder, a
 * CustomDataStore with no custom schema shows its name with a shortened connection URL, one with a
 * schema shows its db and schema names, and any other store falls back to toString.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.JpaIcons
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.jpa.jpb.model.util.JpaUiUtil
import com.intellij.openapi.project.Project
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.UIUtil
import java.awt.Insets
import javax.swing.JList

class DataSourceCellRenderEx(val project: Project) : ColoredListCellRenderer<DataStore>() {
    private val URL_MAX_LENGTH = 50

    override fun customizeCellRenderer(
        list: JList<out DataStore?>,
        value: DataStore?,
        index: Int,
        selected: Boolean,
        hasFocus: Boolean
    ) {
        // Padding is dropped under the Windows 10 look and feel and otherwise uses the scaled list
        // cell padding; ipad is reset on every call because the schema branch below overrides it.
        val leftRightIpad = if (UIUtil.isUnderWin10LookAndFeel()) 0 else JBUIScale.scale(UIUtil.getListCellHPadding())
        ipad = JBInsets.create(1, leftRightIpad)

        when (value) {
            null -> append("<" + JpaModelBundle.message("database.connection.not.selected") + ">")
            is CustomDataStore -> {
                val customSchemaName = value.customSchemaName
                val rdmsStore = value
                when {
                    customSchemaName.isNullOrEmpty() -> {
                        // Stores without a schema are drawn through the cast as a plain RDBMS
                        // store.
                        customizeRdmsCellRender(rdmsStore as AbstractRdbmsStore)
                    }

                    // A negative index means the combo box's selected value is being drawn rather
                    // than a popup row, so the store name and database icon are added for context.
                    index < 0 -> {
                        append("${value.name} (")
                        customizeSchemaCellRender(value, customSchemaName)
                        append(")")
                        icon = JpaUiUtil.getDbTypeIcon(value.dbProperties.type)
                    }

                    else -> {
                        // Popup rows that carry a schema are indented with a 32 left inset and use
                        // the schema icon, so they look nested under their store.
                        icon = JpaIcons.Schema
                        ipad = JBInsets.create(Insets(1, 32, 1, 2))

                        customizeSchemaCellRender(value, customSchemaName)
                    }
                }
            }

            else -> {
                append(value.toString())
            }
        }
    }

    private fun customizeSchemaCellRender(
        value: CustomDataStore,
        customSchemaName: String?
    ) {
        // The db part appears only when ideaDbName is non-blank, giving e.g. "db: main, schema:
        // public" or just "schema: public".
        val dbName = value.ideaDbName
        if (!dbName.isNullOrBlank()) {
            append("db: ")
            append(dbName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
            append(", ")
        }
        append("schema: ")
        append(customSchemaName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
    }

    private fun customizeRdmsCellRender(value: AbstractRdbmsStore) {
        append(value.name)

        val url = value.dbProperties?.url ?: ""
        // E.g. a 60-character URL shows its first 50 characters plus "...", while a missing URL
        // gives " ()".
        val connectionHint =
            if (url.length > URL_MAX_LENGTH) url.substring(0, URL_MAX_LENGTH) + "..."
            else url
        append(" ($connectionHint)", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        icon = value.getIcon(project)
    }
}
