/*
 * Reads two analysis flags from the IDE registry on each property access rather than caching them.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.openapi.util.registry.Registry

object DfaRegistry {
    @JvmStatic
    val isLogEnabled: Boolean
        get() = Registry.`is`("dfa.analysis.rml.log", false)

    val shouldCleanDiskStorage: Boolean
        get() = Registry.`is`("dfa.analysis.rml.should.clean.disk.storage")
}
