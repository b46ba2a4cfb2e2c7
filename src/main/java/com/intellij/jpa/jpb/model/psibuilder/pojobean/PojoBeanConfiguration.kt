package com.intellij.jpa.jpb.model.psibuilder.pojobean

import com.intellij.psi.PsiClass

/** How a bean is written: its accessors by Lombok's annotations or by hand, or the bean as a record. */
class PojoBeanConfiguration(val lombok: Boolean, val isRecord: Boolean) {
  companion object {
    private val LOMBOK_ACCESSORS = listOf("lombok.Getter", "lombok.Setter", "lombok.Data")

    /** The way the class is written: with Lombok when it has Lombok's accessor annotations, a record when it is one. */
    @JvmStatic
    fun guessForPsiClass(psiClass: PsiClass): PojoBeanConfiguration =
      PojoBeanConfiguration(LOMBOK_ACCESSORS.any { psiClass.getAnnotation(it) != null }, psiClass.isRecord)

    @JvmStatic
    fun copyFrom(configuration: PojoBeanConfiguration,
                 lombok: Boolean = configuration.lombok,
                 record: Boolean = configuration.isRecord): PojoBeanConfiguration = PojoBeanConfiguration(lombok, record)
  }
}
