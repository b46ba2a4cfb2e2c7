/*
 * Holds a name plus an ordered list of string key-value pairs.
 */
package com.intellij.dfa.analysis.rml.utils

data class MetaInfo(
    val name: String,
    val values: List<Pair<String, String>>
)
