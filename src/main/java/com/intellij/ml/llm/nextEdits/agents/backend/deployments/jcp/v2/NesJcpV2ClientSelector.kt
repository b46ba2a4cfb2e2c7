/*
 * Gates the JetBrains next-edit provider on test mode and region. For the matching provider id, it
 * hands out an in-process agent client and reports its connection state. isEnabled feeds both the
 * provider list and isAvailable. isAvailable, getConnectionStatus and verifyConnection each return
 * null in unit-test mode or when the selected id is not this provider's default id. No state is
 * kept: the region, auth state and Grazie client are read on every call.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.ide.Region
import com.intellij.ml.llm.grazie.auth.GrazieAuthFacade
import com.intellij.ml.llm.grazie.auth.GrazieAuthState
import com.intellij.ml.llm.grazie.client.GrazieApiClientProvider
import com.intellij.ml.llm.nextEdits.agents.backend.NesInProcessAgentClient
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter
import com.intellij.ml.llm.nextEdits.backend.provider.agent.NesAgentSelector
import com.intellij.ml.llm.nextEdits.backend.provider.agent.NextEditAgentClient
import com.intellij.ml.llm.nextEdits.backend.provider.agent.NextEditAgentClientProviderIds
import com.intellij.ml.llm.nextEdits.backend.settings.NextEditUserRegionController
import com.intellij.ml.llm.nextEdits.common.settings.NextEditAvailableProvider
import com.intellij.ml.llm.nextEdits.common.settings.NextEditConfiguredProvider
import com.intellij.ml.llm.nextEdits.common.settings.NextEditProviderConnectionState
import com.intellij.ml.llm.nextEdits.common.settings.NextEditProviderConnectionStatus
import com.intellij.openapi.project.Project
import com.intellij.util.application

import org.jetbrains.annotations.ApiStatus

/**
 * Offers the JetBrains next-edit provider backed by the JCP v2 client, except in unit tests and in the China region.
 */
@ApiStatus.Internal
class NesJcpV2ClientSelector : NesAgentSelector {
  /**
   * Read on each access, so a region change takes effect on the next call; every region but CHINA
   * counts as available.
   */
  val isAvailableInCurrentRegion: Boolean
    get() = NextEditUserRegionController.getInstance().run { region.value != Region.CHINA }

  /**
   * The project is not consulted; the result depends only on test mode and region.
   */
  override fun isEnabled(project: Project): Boolean {
    return !application.isUnitTestMode && isAvailableInCurrentRegion
  }

  override val provider: NextEditConfiguredProvider
    get() = NextEditConfiguredProvider.JETBRAINS

  /**
   * The id that selected provider ids are compared with in every method below.
   */
  private val providerId: String
    get() = provider.requireDefaultProviderId()

  /**
   * When disabled the list is empty, so the provider is never offered.
   */
  override fun getAvailableProviders(project: Project): List<NextEditAvailableProvider> =
    if (isEnabled(project)) super.getAvailableProviders(project) else emptyList<NextEditAvailableProvider>()

  override suspend fun isAvailable(
    project: Project,
    reporter: NextEditProviderReporter,
    selectedProviderId: String,
  ): NextEditAgentClient? {
    if (application.isUnitTestMode) return null

    if (!isEnabled(project)) {
      return null
    }
    // Only the default id gets a client; any other selected id gets null.
    if (selectedProviderId != providerId) return null

    // Each call builds a fresh client with its own schema and transport instances.
    return NesInProcessAgentClient(
      promptSchema = NesJcpV2ClientSchema(),
      suggestionTransport = NesJcpV2ClientTransport(),
      providerIdentifier = NextEditAgentClientProviderIds.JETBRAINS,
    )
  }

  override fun getConnectionStatus(project: Project, selectedProviderId: String): NextEditProviderConnectionStatus? {
    if (application.isUnitTestMode) return null

    if (selectedProviderId != providerId) return null

    // Only an Authenticated state counts as READY; every other auth state maps to AUTH_REQUIRED.
    val state = when (GrazieAuthFacade.getInstance().authState.value) {
      is GrazieAuthState.Authenticated -> NextEditProviderConnectionState.READY
      else -> NextEditProviderConnectionState.AUTH_REQUIRED
    }

    return NextEditProviderConnectionStatus(
      provider = provider,
      providerId = selectedProviderId,
      presentableProviderName = provider.presentableName(),
      state = state,
    )
  }

  override suspend fun verifyConnection(project: Project, selectedProviderId: String): NextEditProviderConnectionStatus? {
    if (application.isUnitTestMode) return null

    if (selectedProviderId != providerId) return null

    val presentableProviderName = provider.presentableName()
    // Unlike getConnectionStatus, readiness here rests on whether a Grazie client can be obtained,
    // not on the auth state.
    if (GrazieApiClientProvider.getGrazieClient() == null) {
      return NextEditProviderConnectionStatus(
        provider = provider,
        providerId = selectedProviderId,
        presentableProviderName = presentableProviderName,
        state = NextEditProviderConnectionState.AUTH_REQUIRED,
      )
    }

    return NextEditProviderConnectionStatus(
      provider = provider,
      providerId = selectedProviderId,
      presentableProviderName = presentableProviderName,
      state = NextEditProviderConnectionState.READY,
    )
  }
}
