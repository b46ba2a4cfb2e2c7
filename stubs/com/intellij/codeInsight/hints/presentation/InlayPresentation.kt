// Stand-in for the IDE host's inlay presentations: what an inlay shows (its text, here) and what a click
// on it does; the factory composes them.
package com.intellij.codeInsight.hints.presentation

import java.awt.Point
import java.awt.event.MouseEvent

abstract class InlayPresentation {
  abstract val text: String

  /** A click at the point of the presentation. */
  open fun mouseClicked(event: MouseEvent?, translated: Point?) {}

  override fun toString(): String = text
}

class PresentationFactory(val editor: com.intellij.openapi.editor.Editor) {
  fun interface ClickListener {
    fun onClick(event: MouseEvent?, translated: Point?)
  }

  /** The text in the small inlay font. */
  fun smallText(text: String): InlayPresentation = object : InlayPresentation() {
    override val text: String = text
  }

  /** The presentation on a rounded background. */
  fun roundWithBackground(base: InlayPresentation): InlayPresentation = object : InlayPresentation() {
    override val text: String = "(${base.text})"
    override fun mouseClicked(event: MouseEvent?, translated: Point?) = base.mouseClicked(event, translated)
  }

  /** The presentation shown as a link under the mouse; a click calls the listener. */
  fun referenceOnHover(base: InlayPresentation, clickListener: ClickListener): InlayPresentation = object : InlayPresentation() {
    override val text: String = base.text
    override fun mouseClicked(event: MouseEvent?, translated: Point?) = clickListener.onClick(event, translated)
  }
}

/** Draws a presentation as an inlay: one character width per character of its text. */
class PresentationRenderer(val presentation: InlayPresentation) : com.intellij.openapi.editor.EditorCustomElementRenderer {
  override fun calcWidthInPixels(): Int = presentation.text.length * 7
}
