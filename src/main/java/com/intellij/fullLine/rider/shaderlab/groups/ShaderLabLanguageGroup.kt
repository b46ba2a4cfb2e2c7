/*
 * Declares one ML completion language group, ShaderLab, by pairing a fixed id with a display name
 * in a single shared descriptor.
 */
package com.intellij.fullLine.rider.shaderlab.groups

import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupDescriptor
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupId

object ShaderLabLanguageGroup {
    const val SHADERLAB_GROUP_DISPLAY_NAME = "ShaderLab"

    val ShaderLabGroupId: MLCompletionLanguageGroupId = MLCompletionLanguageGroupId(
        "shaderlab"
    )
    /**
     * Initialized once with the object, so the provider hands out this same descriptor instance on
     * every call.
     */
    val ShaderLab = MLCompletionLanguageGroupDescriptor(ShaderLabGroupId, SHADERLAB_GROUP_DISPLAY_NAME)
}
