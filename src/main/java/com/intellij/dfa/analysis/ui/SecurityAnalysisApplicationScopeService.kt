/*
 * Application-level service that takes a coroutine scope through its constructor and exposes it
 * unchanged.
 */
package com.intellij.dfa.analysis.ui

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
internal class SecurityAnalysisApplicationScopeService(override val scope: CoroutineScope) : EmptyScopeService()
