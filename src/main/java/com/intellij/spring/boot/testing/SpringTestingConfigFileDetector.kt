/*
 * Decides whether a properties fragment injected into an annotation counts as Spring Boot
 * configuration. The check goes from the injected file to its host element and then to the
 * enclosing UAST annotation. Two test annotations are accepted by qualified name. For any other
 * annotation, SpringTestContextUtil decides whether the class carrying it is a test context
 * configuration class.
 */
package com.intellij.spring.boot.testing

import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.psi.PsiFile
import com.intellij.spring.boot.model.SpringBootConfigFileDetector
import com.intellij.spring.model.jam.testContexts.SpringTestContextUtil
import org.jetbrains.uast.UClass
import org.jetbrains.uast.getContainingDeclaration
import org.jetbrains.uast.getContainingUAnnotationEntry
import org.jetbrains.uast.toUElement

class SpringTestingConfigFileDetector : SpringBootConfigFileDetector {
  // Properties injected into test property annotations, or into annotations of test context configuration classes
  override fun isSpringBootConfigFile(file: PsiFile): Boolean {
    if (file !is PropertiesFile) return false
    val project = file.project
    val injectedLanguageManager = InjectedLanguageManager.getInstance(project)
    if (!injectedLanguageManager.isInjectedFragment(file)) return false
    val injectionHost = injectedLanguageManager.getInjectionHost(file)
    // Returns false when the injection host cannot be converted to a UAST element.
    val element = injectionHost.toUElement() ?: return false
    val entry = getContainingUAnnotationEntry(element)
    val annotation = entry?.first
    val qualifiedName = annotation?.qualifiedName
    if ("org.springframework.test.context.TestPropertySource" == qualifiedName ||
        "org.springframework.boot.test.context.SpringBootTest" == qualifiedName) {
      return true
    }
    // If the annotation's containing declaration is not a class, the file is not treated as
    // configuration.
    val containingUClass = annotation.getContainingDeclaration() as? UClass ?: return false
    return SpringTestContextUtil.getInstance().isTestContextConfigurationClass(containingUClass.javaPsi)
  }
}
