// Stand-in for the AI plug-in's staging switch: this host never talks to a staging service.
@file:JvmName("GrazieKt")
package com.intellij.ml.llm.grazie

val grazieIsStaging: Boolean
  get() = false
