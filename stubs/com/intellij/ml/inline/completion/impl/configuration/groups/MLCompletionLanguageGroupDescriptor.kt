// Stand-in for the full-line completion plug-in's language group: its id and the name shown to the user.
package com.intellij.ml.inline.completion.impl.configuration.groups

data class MLCompletionLanguageGroupDescriptor(val id: MLCompletionLanguageGroupId, val displayName: String)
