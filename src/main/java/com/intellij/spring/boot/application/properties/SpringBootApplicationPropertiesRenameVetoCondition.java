/*
 * Answers true for a property element in a properties file that is either a Spring Boot
 * application configuration file or the project's system properties file, and false for everything
 * else.
 */
package com.intellij.spring.boot.application.properties;

import com.intellij.lang.properties.psi.PropertiesElementFactory;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.impl.PropertyImpl;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.spring.boot.model.SpringBootConfigurationFileService;

final class SpringBootApplicationPropertiesRenameVetoCondition implements Condition<PsiElement> {
  @Override
  public boolean value(PsiElement psiElement) {
    if(psiElement instanceof PropertyImpl) {
      PsiFile containingFile = psiElement.getContainingFile();
      if (containingFile instanceof PropertiesFile) {
        if (SpringBootConfigurationFileService.getInstance().isApplicationConfigurationFile(containingFile)) {
          return true;
        }
        // Compares the containing file by equals with the system properties file built for the
        // element's project, so only that specific file matches.
        if (PropertiesElementFactory.getSystemProperties(psiElement.getProject()).equals(containingFile)) {
          return true;
        }
      }
    }
    // Non-property elements, properties in other files and properties in non-properties files all
    // end here.
    return false;
  }
}
