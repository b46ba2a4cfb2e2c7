// Stand-in for the AI plug-in's ktor client factory: a plain ktor client on the JDK HTTP client.
package com.intellij.ml.llm.core.httpClient.ktor

import io.ktor.client.HttpClient
import io.ktor.client.engine.java.Java

object AiaKtorHttpClientUtil {
  fun httpClient(): HttpClient = HttpClient(Java)
}
