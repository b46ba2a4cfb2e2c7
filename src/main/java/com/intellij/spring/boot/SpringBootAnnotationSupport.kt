/*
 * Tells the IDE's nullability support which Spring annotations count as nullable and not-null,
 * giving one fully qualified annotation name for each supported kind.
 */
package com.intellij.spring.boot

import com.intellij.codeInsight.Nullability
import com.intellij.codeInsight.annoPackages.AnnotationPackageSupport

/**
 * Declares standard 'nullable' and 'not-nullable' Spring annotations in "Spring Boot" support
 */
class SpringBootAnnotationSupport : AnnotationPackageSupport {

  /**
   * Every other nullability value yields an empty list, so no annotation is contributed for it.
   */
  override fun getNullabilityAnnotations(nullability: Nullability): List<String> {
    return when (nullability) {
      Nullability.NULLABLE -> listOf("org.springframework.lang.Nullable")
      Nullability.NOT_NULL -> listOf("org.springframework.lang.NonNull")
      else -> emptyList()
    }
  }

}
