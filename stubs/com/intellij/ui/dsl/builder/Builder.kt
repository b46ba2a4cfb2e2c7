// Stand-in for the IDE host's Kotlin UI DSL: a panel of rows, one under the other; a resizable
// row takes the extra height, and a cell aligned to FILL takes its row's whole area.
package com.intellij.ui.dsl.builder

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane

enum class Align { FILL, CENTER }

object AlignX {
  val FILL: Align = Align.FILL
}

class Cell<T : JComponent>(val component: T, internal val row: Row, internal val scroll: Boolean = true) {
  fun resizableColumn(): Cell<T> = this

  fun align(align: Align): Cell<T> {
    row.fill = align == Align.FILL
    return this
  }
}

class Row internal constructor() {
  internal val cells = ArrayList<Cell<*>>()
  internal var fill = false
  internal var resizable = false

  /** The component in a scroll pane. */
  fun <T : JComponent> scrollCell(component: T): Cell<T> = Cell(component, this).also { cells += it }

  fun <T : JComponent> cell(component: T): Cell<T> = Cell(component, this, false).also { cells += it }

  fun resizableRow(): Row {
    resizable = true
    return this
  }
}

class Panel internal constructor() {
  internal val rows = ArrayList<Row>()

  fun row(init: Row.() -> Unit): Row = Row().apply(init).also { rows += it }

  /** A row that starts with the label. */
  fun row(label: String, init: Row.() -> Unit): Row = Row().apply { cell(javax.swing.JLabel(label)) }.apply(init).also { rows += it }
}

fun panel(init: Panel.() -> Unit): JPanel {
  val spec = Panel().apply(init)
  val result = JPanel(GridBagLayout())
  for ((y, row) in spec.rows.withIndex()) {
    for ((x, cell) in row.cells.withIndex()) {
      val constraints = GridBagConstraints().apply {
        gridx = x
        gridy = y
        weightx = 1.0
        weighty = if (row.resizable) 1.0 else 0.0
        fill = if (row.fill) GridBagConstraints.BOTH else GridBagConstraints.NONE
        anchor = GridBagConstraints.LINE_START
      }
      result.add(if (cell.scroll) JScrollPane(cell.component) else cell.component, constraints)
    }
  }
  return result
}
