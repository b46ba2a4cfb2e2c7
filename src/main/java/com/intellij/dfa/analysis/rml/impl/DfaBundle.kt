/*
 * Turns evaluator message keys into formatted text.
 */
package com.intellij.dfa.analysis.rml.impl

import java.text.MessageFormat
import java.util.ResourceBundle

private const val BUNDLE = "messages.DfaBundle"

/**
 * Messages of the evaluator, from messages/DfaBundle.properties; params fill {0}, {1}, ...
 */
object DfaBundle {
    /**
     * The bundle is loaded on the first message call; ResourceBundle throws if the bundle or a key
     * is missing.
     */
    private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(BUNDLE) }

    @JvmStatic
    fun message(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)
}
