// Stand-in for the IDE host's registration of reference providers over UAST: the PSI elements that
// convert to a UAST element the pattern accepts get the provider's references.
package com.intellij.psi

import com.intellij.patterns.ElementPattern
import com.intellij.util.ProcessingContext
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UastContextKt
import org.jetbrains.uast.expressions.UInjectionHost

/** The references of a UAST element. */
abstract class UastReferenceProvider {
  abstract fun getReferencesByElement(element: UElement, context: ProcessingContext): Array<PsiReference>
}

object UastReferenceRegistrar {
  @JvmStatic
  @JvmOverloads
  fun registerUastReferenceProvider(registrar: PsiReferenceRegistrar,
                                    pattern: ElementPattern<out UElement>,
                                    provider: UastReferenceProvider,
                                    priority: Double = 0.0) {
    val psiPattern = object : ElementPattern<PsiElement> {
      override fun accepts(o: Any?): Boolean = o is PsiElement && pattern.accepts(UastContextKt.toUElement(o))
    }
    registrar.registerReferenceProvider(psiPattern, object : PsiReferenceProvider() {
      override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
        val uElement = UastContextKt.toUElement(element) ?: return PsiReference.EMPTY_ARRAY
        return provider.getReferencesByElement(uElement, context)
      }
    })
  }

  /** A provider of the references of a string literal (an injection host), given with its host. */
  @JvmStatic
  fun uastInjectionHostReferenceProvider(provider: (UExpression, PsiLanguageInjectionHost) -> Array<PsiReference>): UastReferenceProvider =
    object : UastReferenceProvider() {
      override fun getReferencesByElement(element: UElement, context: ProcessingContext): Array<PsiReference> {
        val host = (element as? UInjectionHost)?.psiLanguageInjectionHost ?: return PsiReference.EMPTY_ARRAY
        return provider(element, host)
      }
    }
}
