package com.intellij.spring.boot.model

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiFile

/**
 * Tells a file, other than the application configuration files by name, whose keys Spring Boot reads
 * as configuration keys (such as properties written in a test annotation).
 */
interface SpringBootConfigFileDetector {
  fun isSpringBootConfigFile(file: PsiFile): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<SpringBootConfigFileDetector> = ExtensionPointName.create("com.intellij.spring.boot.configFileDetector")
  }
}
