// Stand-in for the IDE host's container of text fragments, each with its look.
package com.intellij.ui

interface ColoredTextContainer {
  fun append(fragment: String, attributes: SimpleTextAttributes)
}

class SimpleTextAttributes private constructor(val name: String) {
  companion object {
    @JvmField val REGULAR_ATTRIBUTES: SimpleTextAttributes = SimpleTextAttributes("regular")
    @JvmField val GRAYED_ATTRIBUTES: SimpleTextAttributes = SimpleTextAttributes("grayed")
  }
}
