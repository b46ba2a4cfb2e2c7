/*
 * Registers a reference provider for projects with Spring facets. It adds a
 * DynamicPropertyRegistryReference to a literal passed as the first argument of add() when add()
 * is called on org.springframework.test.context.DynamicPropertyRegistry. The registration goes
 * through UAST, so the same pattern covers Java and Kotlin callers.
 */
package com.intellij.spring.boot.application.properties

import com.intellij.patterns.PsiJavaPatterns
import com.intellij.patterns.uast.UastPatterns
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.UastReferenceRegistrar
import com.intellij.spring.constants.SpringReferencePatternConditions

internal class SpringBootDynamicPropertyRegistryReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    UastReferenceRegistrar.registerUastReferenceProvider(
      registrar,
      UastPatterns.injectionHostUExpression()
        .withSourcePsiCondition(SpringReferencePatternConditions.PROJECT_HAS_SPRING_FACETS_CONDITION)
        .callParameter(
          0,
          UastPatterns.callExpression()
            .withMethodName("add")
            .withReceiver(
              PsiJavaPatterns.psiClass()
                .withQualifiedName("org.springframework.test.context.DynamicPropertyRegistry")
            )
        ),
      UastReferenceRegistrar.uastInjectionHostReferenceProvider { _, host ->
        arrayOf<PsiReference>(DynamicPropertyRegistryReference(host, ElementManipulators.getValueText(host)))
      }
    )
  }
}
