/*
 * Narrows the shared smart class-reference completion to Spring Boot application properties files.
 * isMyFile picks the files, and isValueElement limits completion to positions inside a property
 * value rather than a key.
 */
package com.intellij.spring.boot.application.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.impl.PropertyValueImpl;
import com.intellij.microservices.jvm.config.ConfigFileSmartClassReferenceCompletionContributor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.spring.boot.model.SpringBootConfigurationFileService;
import com.intellij.spring.model.utils.SpringCommonUtils;

import org.jetbrains.annotations.NotNull;

final class SpringBootApplicationPropertiesSmartClassReferenceCompletionContributor
  extends ConfigFileSmartClassReferenceCompletionContributor {
  @Override
  protected boolean isMyFile(@NotNull PsiFile file) {
    // The cheap instanceof test runs first. The project must be Spring-configured, and the file
    // must also pass the configuration file service check; failing any test disables completion
    // for that file.
    return file instanceof PropertiesFile && SpringCommonUtils.isSpringConfigured(file.getProject()) &&
           SpringBootConfigurationFileService.getInstance().isApplicationConfigurationFile(file);
  }

  @Override
  protected boolean isValueElement(@NotNull PsiElement position) {
    // Only value nodes qualify, so positions inside keys get no class-reference completion.
    return position instanceof PropertyValueImpl;
  }
}
