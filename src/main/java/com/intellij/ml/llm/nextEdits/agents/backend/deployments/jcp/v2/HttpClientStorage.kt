/*
 * An application-wide service that holds one Ktor HttpClient, built on first use and closed when
 * the service is disposed.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.ml.llm.core.httpClient.ktor.AiaKtorHttpClientUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync

import io.ktor.client.HttpClient

@Service(Service.Level.APP)
class HttpClientStorage : Disposable {
  companion object {
    suspend fun getInstance(): HttpClientStorage {
      return serviceAsync<HttpClientStorage>()
    }
  }

  val httpClient: HttpClient by lazy {
    AiaKtorHttpClientUtil.httpClient()
  }

  /**
   * Reading the lazy property here builds the client first if nothing has used it yet.
   */
  override fun dispose() {
    httpClient.close()
  }
}
