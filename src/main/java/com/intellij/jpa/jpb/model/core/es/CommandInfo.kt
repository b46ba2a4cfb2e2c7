package com.intellij.jpa.jpb.model.core.es

import com.intellij.openapi.module.Module

/** The first goal (Maven) or task (Gradle) of a run, and the modules it runs on (none: all). */
data class CommandInfo(val buildSystem: BuildSystem, val command: String, val modules: List<Module>)
