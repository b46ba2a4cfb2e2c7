// Stand-in for the IDE host's Kotlin DSL of list cell renderers: a row of texts, each with its colour.
package com.intellij.ui.dsl.listCellRenderer

import java.awt.Color
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.ListCellRenderer

class LcrTextInitParams {
  var foreground: Color = Color.BLACK
  val greyForeground: Color = Color.GRAY
}

class LcrRow<T>(val value: T) {
  internal val texts = ArrayList<Pair<String, LcrTextInitParams>>()

  fun text(text: String, init: LcrTextInitParams.() -> Unit = {}) {
    texts += text to LcrTextInitParams().apply(init)
  }
}

fun <T> listCellRenderer(nullValue: String, init: LcrRow<T>.() -> Unit): ListCellRenderer<T> =
  ListCellRenderer { _: JList<out T>?, value: T?, _: Int, _: Boolean, _: Boolean ->
    val text = if (value == null) nullValue else LcrRow<T>(value).apply(init).texts.joinToString("  ") { it.first }
    JLabel(text) as Component
  }
