// Stand-in for the IDE host's Kotlin DSL of list cell renderers: for each cell the block gets the
// value and index and says what the cell shows (an icon, texts, a separator above it, a background).
@file:JvmName("ListCellRendererKt")
package com.intellij.ui.dsl.listCellRenderer

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.FlowLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.ListCellRenderer

/** A text of a cell and how it is drawn. */
class LcrTextInitParams {
  var foreground: Color? = null
}

/** The separator drawn above a cell. */
class LcrSeparator {
  var text: String? = null
}

/** What one cell shows, filled by the renderer's block. */
class LcrRow<T>(val value: T, val index: Int, val list: JList<out T>, val selected: Boolean) {
  internal val parts = mutableListOf<Component>()
  internal var separator: LcrSeparator? = null
  var background: Color? = null

  /** The colour of secondary texts. */
  val greyForeground: Color = Color.GRAY

  fun icon(icon: Icon?) {
    parts += JLabel(icon)
  }

  fun text(text: String, init: LcrTextInitParams.() -> Unit = {}) {
    val params = LcrTextInitParams().apply(init)
    parts += JLabel(text).apply { params.foreground?.let { foreground = it } }
  }

  fun separator(init: LcrSeparator.() -> Unit) {
    separator = LcrSeparator().apply(init)
  }
}

/** A renderer whose cells the block describes; a null value shows nullValue. */
fun <T> listCellRenderer(nullValue: String = "", init: LcrRow<T>.() -> Unit): ListCellRenderer<T> =
  ListCellRenderer { list, value, index, selected, _ ->
    val panel = JPanel(BorderLayout())
    val line = JPanel(FlowLayout(FlowLayout.LEFT, 4, 0))
    if (value == null) {
      line.add(JLabel(nullValue))
    }
    else {
      val row = LcrRow<T>(value, index, list, selected).apply(init)
      row.parts.forEach { line.add(it) }
      row.separator?.let { separator -> panel.add(JPanel(BorderLayout()).apply {
        separator.text?.let { add(JLabel(it), BorderLayout.WEST) }
        add(JSeparator(), BorderLayout.CENTER)
      }, BorderLayout.NORTH) }
      (if (selected) list.selectionBackground else row.background)?.let { line.background = it }
    }
    panel.add(line, BorderLayout.CENTER)
    panel
  }
