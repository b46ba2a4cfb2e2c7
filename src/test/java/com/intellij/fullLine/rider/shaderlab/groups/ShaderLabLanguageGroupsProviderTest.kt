/*
 * Loads the plugins and checks that exactly one ShaderLab provider is registered for the ML
 * completion language-groups extension point. It must offer a single group with id shaderlab and
 * display name ShaderLab, and return the very same group object on a second call.
 */
package com.intellij.fullLine.rider.shaderlab.groups

import com.intellij.host.Launcher
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupsProvider
import com.intellij.openapi.application.ApplicationManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class ShaderLabLanguageGroupsProviderTest {
  /**
   * Clears the global application after each test, so the plugins loaded here do not carry over
   * into the next test.
   */
  @AfterEach
  fun tearDown() = ApplicationManager.setApplication(null)

  @Test
  fun `the registered provider gives the shaderlab group, the same descriptor each time`() {
    Launcher.loadPlugins()
    val provider = MLCompletionLanguageGroupsProvider.EP_NAME.extensionList.filterIsInstance<ShaderLabLanguageGroupsProvider>().single()
    val group = provider.provideGroups().single()
    assertEquals("shaderlab", group.id.id)
    assertEquals("ShaderLab", group.displayName)
    assertSame(group, provider.provideGroups().single())
  }
}
