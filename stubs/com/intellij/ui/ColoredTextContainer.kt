// Stand-in for the IDE host's container of text fragments, each with its look.
package com.intellij.ui

interface ColoredTextContainer {
  fun append(fragment: String, attributes: SimpleTextAttributes)
}
