/*
 * Asks the highlighting daemon to treat the whole containing file as dirty when a
 * properties-language change passes isRelatedToDocumentSeparator in a project with the Spring Boot
 * library. Otherwise it returns null, which leaves the default locality in place.
 */
package com.intellij.spring.boot.application.properties

import com.intellij.codeInsight.daemon.ChangeLocalityDetector
import com.intellij.lang.properties.PropertiesLanguage
import com.intellij.psi.PsiElement
import com.intellij.spring.boot.library.SpringBootLibraryUtil

class SpringBootApplicationPropertyChangeLocalityDetector : ChangeLocalityDetector {
  override fun getChangeHighlightingDirtyScopeFor(changedElement: PsiElement): PsiElement? {
    return if (changedElement.language is PropertiesLanguage &&
               isRelatedToDocumentSeparator(changedElement) &&
               SpringBootLibraryUtil.hasSpringBootLibrary(changedElement.project)
    ) {
      changedElement.containingFile
    }
    else {
      null
    }
  }
}
