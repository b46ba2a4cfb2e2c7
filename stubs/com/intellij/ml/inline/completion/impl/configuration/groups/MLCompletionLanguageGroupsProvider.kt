// Stand-in for the full-line completion plug-in's extension that hands in language groups; the
// host collects the groups of all providers registered at its extension point.
package com.intellij.ml.inline.completion.impl.configuration.groups

import com.intellij.openapi.extensions.ExtensionPointName

interface MLCompletionLanguageGroupsProvider {
  fun provideGroups(): List<MLCompletionLanguageGroupDescriptor>

  companion object {
    val EP_NAME: ExtensionPointName<MLCompletionLanguageGroupsProvider> =
      ExtensionPointName.create("com.intellij.mlCompletionLanguageGroupsProvider")
  }
}
