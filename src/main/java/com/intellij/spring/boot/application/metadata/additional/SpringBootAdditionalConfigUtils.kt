package com.intellij.spring.boot.application.metadata.additional

import com.intellij.psi.PsiFile

/** Helpers of the additional metadata (additional-spring-configuration-metadata.json). */
object SpringBootAdditionalConfigUtils {
  /** Whether the file is a JSON file, as additional metadata is. */
  @JvmStatic
  fun isJsonFile(file: PsiFile?): Boolean = file != null && file.name.endsWith(".json", ignoreCase = true)
}
