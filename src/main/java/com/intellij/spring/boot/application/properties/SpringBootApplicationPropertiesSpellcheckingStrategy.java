/*
 * Claims property keys in Spring Boot application configuration files for spell checking and hands
 * them an empty tokenizer. isMyContext decides which elements this strategy covers, and
 * getTokenizer then yields no words for them.
 */
package com.intellij.spring.boot.application.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.impl.PropertyKeyImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.Tokenizer;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.boot.model.SpringBootConfigurationFileService;

import org.jetbrains.annotations.NotNull;

final class SpringBootApplicationPropertiesSpellcheckingStrategy extends SpellcheckingStrategy {
  // Property keys in Spring Boot configuration files are not spellchecked.
  @Override
  public @NotNull Tokenizer getTokenizer(PsiElement element) {
    // The element argument is ignored; isMyContext below is what limits this to property keys in
    // configuration files.
    return EMPTY_TOKENIZER;
  }

  @Override
  public boolean isMyContext(@NotNull PsiElement element) {
    // Property values and other elements are not claimed, so they keep their usual spell checking.
    if (!(element instanceof PropertyKeyImpl)) {
      return false;
    }
    // Unlike the other checks in this package, this one needs the Spring Boot library in the
    // project rather than a Spring-configured project.
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(element.getProject())) {
      return false;
    }
    final PsiFile file = element.getContainingFile();
    // The key must also sit in a properties file that the configuration file service accepts as an
    // application configuration file.
    return file instanceof PropertiesFile &&
           SpringBootConfigurationFileService.getInstance().isApplicationConfigurationFile(file);
  }
}
