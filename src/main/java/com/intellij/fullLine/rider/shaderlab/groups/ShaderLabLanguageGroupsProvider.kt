/*
 * Exposes the ShaderLab descriptor to ML completion as this provider's only language group.
 */
package com.intellij.fullLine.rider.shaderlab.groups

import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupDescriptor
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupsProvider

class ShaderLabLanguageGroupsProvider : MLCompletionLanguageGroupsProvider {
    /**
     * Each call builds a new single-element list that holds the same shared descriptor.
     */
    override fun provideGroups(): List<MLCompletionLanguageGroupDescriptor> =
        listOf(ShaderLabLanguageGroup.ShaderLab)
}
