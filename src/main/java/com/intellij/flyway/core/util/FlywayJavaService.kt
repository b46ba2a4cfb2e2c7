/*
 * FlywayHelper uses this service to list the directories for a classpath location and to test
 * whether a directory matches one.
 */
package com.intellij.flyway.core.util

import com.intellij.psi.PsiDirectory
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface FlywayJavaService {
  fun isDirectoryInClasspath(path: String, psiDirectory: PsiDirectory): Boolean
  fun getClasspathDirectories(classpath: String): List<PsiDirectory>
}
