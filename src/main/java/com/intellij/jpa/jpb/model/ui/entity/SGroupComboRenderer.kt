/*
 * Renders grouped combo items as an optional separator header followed by text that the caller
 * builds from the item's value and its row index.
 */
package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import javax.swing.ListCellRenderer

fun <T> createSGroupComboRenderer(
    textExtractor: (T, Int) -> String?,
): ListCellRenderer<SGroupCombo.ListItem<T>> =
    listCellRenderer("") {
        val item = value
        item.separator?.let {
            separator {
                text = it
            }
        }
        item.value?.let { textExtractor(it, index) }?.let { text(it) }
    }
