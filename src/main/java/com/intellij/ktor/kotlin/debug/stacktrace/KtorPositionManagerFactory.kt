package com.intellij.ktor.kotlin.debug.stacktrace

import com.intellij.debugger.PositionManager
import com.intellij.debugger.PositionManagerFactory
import com.intellij.debugger.engine.DebugProcess
import org.jetbrains.kotlin.idea.debugger.KotlinPositionManager

/** Gives each debug process the Ktor position manager over the Kotlin one. */
class KtorPositionManagerFactory : PositionManagerFactory() {
  override fun createPositionManager(process: DebugProcess): PositionManager = KtorPositionManager(KotlinPositionManager(process))
}
