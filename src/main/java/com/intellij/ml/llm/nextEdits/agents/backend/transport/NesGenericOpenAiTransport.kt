/*
 * Turns a prompt context into an OpenAI-compatible request spec. A test helper sends a context
 * through a transport whose request factory uses that builder with only the endpoint type set.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.transport

import com.intellij.ml.llm.nextEdits.agents.backend.schema.RenderableFimPromptContext
import com.intellij.ml.llm.nextEdits.agents.backend.schema.RenderablePromptContext
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

/**
 * Builds an OpenAI-compatible request spec from the prompt context.
 * The suffix is only taken from FIM contexts; stop tokens fall back to the context's own.
 */
@ApiStatus.Internal
fun buildOpenAiRequestSpec(
  context: RenderablePromptContext,
  endpointType: NesGenericOpenAiEndpointType,
  model: String? = null,
  maxTokens: Int? = null,
  temperature: Double? = null,
  topP: Double? = null,
  stopTokens: List<String>? = null,
): NesGenericOpenAiRequestSpec {
  val suffix = (context as? RenderableFimPromptContext)?.completionSuffix
  val prompt = context.prompt
  // Arguments are positional, so their order must match the spec's constructor parameters. A
  // caller's stop list, even an empty one, replaces the context's stop tokens, because only null
  // falls back.
  return NesGenericOpenAiRequestSpec(
    endpointType,
    prompt,
    suffix,
    model,
    maxTokens,
    stopTokens ?: context.stopTokens,
    temperature,
    topP,
  )
}

/**
 * Returns whatever send yields, including null, without handling it.
 */
@TestOnly
@ApiStatus.Internal
suspend fun sendOpenAiCompatibleRequestForTest(
  baseUrl: String,
  apiKey: String?,
  context: RenderablePromptContext,
  endpointType: NesGenericOpenAiEndpointType,
  reporter: NextEditProviderReporter,
): Flow<String>? {
  // The factory passes only the endpoint type, so model, token limit, temperature and top-p stay
  // null and stop tokens come from each context.
  return NesGenericOpenAiTransport(
    NesGenericOpenAiTransport.Config(
      baseUrl,
      apiKey,
      requestFactory = { promptContext: RenderablePromptContext -> buildOpenAiRequestSpec(promptContext, endpointType) },
    )
  ).send(context, reporter)
}
