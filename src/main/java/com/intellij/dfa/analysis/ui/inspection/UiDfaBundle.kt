/*
 * Looks up localized UI strings by key from the messages.UiDfaBundle resource bundle and fills in
 * the given parameters.
 */
package com.intellij.dfa.analysis.ui.inspection

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.UiDfaBundle"

object UiDfaBundle {
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String {
        return bundle.getMessage(key, *params)
    }

    private val bundle: DynamicBundle = DynamicBundle(UiDfaBundle::class.java, BUNDLE)
}
