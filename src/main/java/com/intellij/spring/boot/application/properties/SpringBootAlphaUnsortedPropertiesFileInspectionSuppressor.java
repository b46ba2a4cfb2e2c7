/*
 * Suppresses the alphabetical-order inspection for a properties file only when Spring is
 * configured in its project and the file is recognised as a Spring Boot application configuration
 * file.
 */
package com.intellij.spring.boot.application.properties;

import com.intellij.lang.properties.codeInspection.unsorted.AlphaUnsortedPropertiesFileInspectionSuppressor;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.spring.boot.model.SpringBootConfigurationFileService;
import com.intellij.spring.model.utils.SpringCommonUtils;

import org.jetbrains.annotations.NotNull;

final class SpringBootAlphaUnsortedPropertiesFileInspectionSuppressor implements AlphaUnsortedPropertiesFileInspectionSuppressor {
  @Override
  public boolean suppressInspectionFor(@NotNull PropertiesFile propertiesFile) {
    // The project-level check runs first, so the configuration file service is asked only in
    // Spring-configured projects; if either check fails, the inspection runs as usual.
    return SpringCommonUtils.isSpringConfigured(propertiesFile.getProject())
           && SpringBootConfigurationFileService.getInstance().isApplicationConfigurationFile(propertiesFile.getContainingFile());
  }
}
