package com.intellij.jpa.jpb.model.model

import com.intellij.lang.Language
import com.intellij.lang.java.JavaLanguage
import org.jetbrains.kotlin.idea.KotlinLanguage

/** The language new sources are written in, with the extension of its files. */
enum class SourceLanguage(val ext: String, val language: Language) {
  JAVA("java", JavaLanguage.INSTANCE), KOTLIN("kt", KotlinLanguage.INSTANCE)
}
