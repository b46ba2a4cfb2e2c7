package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.openapi.ui.ComboBox

/** A combo box of grouped items: the first item of a group carries the group's name as a separator above it. */
class SGroupCombo<T> : ComboBox<SGroupCombo.ListItem<T>>() {
  /** An item: its value (null for none) and the separator text above it (null when it starts no group). */
  class ListItem<T>(val value: T?, val separator: String? = null)
}
