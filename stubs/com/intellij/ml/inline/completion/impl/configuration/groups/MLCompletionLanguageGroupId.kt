// Stand-in for the full-line completion plug-in's id of a language group: a plain string id.
package com.intellij.ml.inline.completion.impl.configuration.groups

data class MLCompletionLanguageGroupId(val id: String)
