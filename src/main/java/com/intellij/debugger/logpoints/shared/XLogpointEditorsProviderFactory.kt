/*
 * Finds a debugger editors provider for a line breakpoint by asking the factories registered under
 * one extension point, through the companion's lookup.
 */
package com.intellij.debugger.logpoints.shared

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.debugger.impl.shared.proxy.XLineBreakpointProxy
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface XLogpointEditorsProviderFactory {

  /**
   * Create the editors provider for the [breakpoint] if necessary; may return null.
   */
  fun createEditorsProvider(breakpoint: XLineBreakpointProxy): XDebuggerEditorsProvider?

  companion object {
    fun getEditorsProvider(breakpoint: XLineBreakpointProxy): XDebuggerEditorsProvider? {
      // Factories are tried in registration order and the first non-null provider wins; null if
      // none answers.
      return EP_NAME.computeSafeIfAny { it.createEditorsProvider(breakpoint) }
    }

    // Factories are found only if registered under exactly this name.
    private val EP_NAME = ExtensionPointName.create<XLogpointEditorsProviderFactory>("com.intellij.xdebugger.logpoints.editorsProviderFactory")
  }
}
