/*
 * Base for services that expose a coroutine scope; its disposal does nothing.
 */
package com.intellij.dfa.analysis.ui

import com.intellij.openapi.Disposable
import kotlinx.coroutines.CoroutineScope

internal abstract class EmptyScopeService : Disposable {
    override fun dispose() {}

    abstract val scope: CoroutineScope
}
