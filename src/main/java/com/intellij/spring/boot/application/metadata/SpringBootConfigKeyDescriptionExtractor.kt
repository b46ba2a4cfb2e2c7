/*
 * Contract for extensions that turn a field into a configuration key description, looked up
 * through the extension point named by EP_NAME.
 */
package com.intellij.spring.boot.application.metadata

import com.intellij.microservices.jvm.config.MetaConfigKey
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiField

interface SpringBootConfigKeyDescriptionExtractor {
  fun extractDescription(psiField: PsiField): MetaConfigKey.DescriptionText?

  companion object {
    val EP_NAME: ExtensionPointName<SpringBootConfigKeyDescriptionExtractor> = ExtensionPointName.create("com.intellij.spring.boot.configKeyDescriptionExtractor")
  }
}
