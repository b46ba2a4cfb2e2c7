/*
 * Checks how XLogpointEditorsProviderFactory.getEditorsProvider chooses among the factories
 * registered under the logpoints extension point: the first non-null provider in registration
 * order wins, and the result is null when every factory declines. register installs a new
 * Application with the given factories on each call, and tearDown clears it.
 */
package com.intellij.debugger.logpoints.shared

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.debugger.impl.shared.proxy.XLineBreakpointProxy
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class XLogpointEditorsProviderFactoryTest {
  private val breakpoint = object : XLineBreakpointProxy {}

  @AfterEach
  fun tearDown() = ApplicationManager.setApplication(null)

  private fun register(vararg factories: Class<out XLogpointEditorsProviderFactory>) {
    val application = Application()
    for (factory in factories) {
      application.extensionArea.registerExtension("com.intellij.xdebugger.logpoints.editorsProviderFactory", factory.name)
    }
    ApplicationManager.setApplication(application)
  }

  @Test
  fun `the first factory that gives a provider wins, and none gives null`() {
    // NoProvider is first and returns null, so the lookup passes on to FirstProvider, and
    // SecondProvider is never reached.
    register(NoProvider::class.java, FirstProvider::class.java, SecondProvider::class.java)
    assertSame(FirstProvider.PROVIDER, XLogpointEditorsProviderFactory.getEditorsProvider(breakpoint))
    // Replaces the application with one whose only factory returns null.
    register(NoProvider::class.java)
    assertNull(XLogpointEditorsProviderFactory.getEditorsProvider(breakpoint))
  }

  class NoProvider : XLogpointEditorsProviderFactory {
    override fun createEditorsProvider(breakpoint: XLineBreakpointProxy): XDebuggerEditorsProvider? = null
  }

  class FirstProvider : XLogpointEditorsProviderFactory {
    override fun createEditorsProvider(breakpoint: XLineBreakpointProxy): XDebuggerEditorsProvider = PROVIDER

    companion object {
      /**
       * A single shared instance, so assertSame can tell FirstProvider's answer apart from the
       * fresh object SecondProvider makes.
       */
      val PROVIDER = object : XDebuggerEditorsProvider() {}
    }
  }

  class SecondProvider : XLogpointEditorsProviderFactory {
    override fun createEditorsProvider(breakpoint: XLineBreakpointProxy): XDebuggerEditorsProvider = object : XDebuggerEditorsProvider() {}
  }
}
