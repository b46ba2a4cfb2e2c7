/*
 * Supplies configuration-key documentation for properties files by plugging the Spring Boot
 * metadata key manager into the shared provider base and turning a property element into its key
 * text. Elements from other files yield no key.
 */
package com.intellij.spring.boot.application.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.impl.PropertyImpl;
import com.intellij.microservices.jvm.config.ConfigKeyDocumentationProviderBase;
import com.intellij.microservices.jvm.config.MetaConfigKeyManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager;
import com.intellij.spring.boot.model.SpringBootConfigurationFileService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SpringBootApplicationPropertiesDocumentationProvider extends ConfigKeyDocumentationProviderBase {
  @Override
  protected @NotNull MetaConfigKeyManager getConfigManager() {
    return SpringBootApplicationMetaConfigKeyManager.getInstance();
  }

  @Override
  protected @Nullable String getConfigKey(PsiElement configKeyElement) {
    // Only property elements are handled; any other element, such as a bare key or value node,
    // falls through to null.
    if (configKeyElement instanceof PropertyImpl element) {

      final PsiFile file = element.getContainingFile();
      // A property whose containing file is not a properties file has no key here.
      if (!(file instanceof PropertiesFile)) return null;

      // A file passes if it is an application configuration file or is tagged with the
      // external-context user data set to TRUE. Boolean.TRUE.equals treats absent (null) data as
      // false, so untagged files outside configuration are rejected.
      if (!SpringBootConfigurationFileService.getInstance().isApplicationConfigurationFile(file)
          && !Boolean.TRUE.equals(file.getUserData(SpringBootApplicationMetaConfigKeyManager.ELEMENT_IN_EXTERNAL_CONTEXT))) return null;
      // The raw key text, for example server.port, is what the base provider looks up in the
      // metadata.
      return element.getKey();
    }
    return null;
  }
}
