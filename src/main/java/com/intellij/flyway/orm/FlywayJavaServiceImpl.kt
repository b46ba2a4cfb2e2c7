/*
 * Maps Flyway classpath locations to Java package directories through JavaPsiFacade. A path is
 * turned into a package name by dropping a leading slash and replacing slashes with dots, so
 * "/db/migration" becomes "db.migration".
 */
package com.intellij.flyway.orm

import com.intellij.flyway.core.util.FlywayJavaService
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiDirectory
import com.intellij.psi.search.GlobalSearchScope

class FlywayJavaServiceImpl(val project: Project) : FlywayJavaService {
  override fun isDirectoryInClasspath(path: String, psiDirectory: PsiDirectory) : Boolean {
    val packageName = path.removePrefix("/").replace('/', '.')
    // For "db.migration" this is "migration"; for a name without dots it is the whole name.
    val rootOfClasspath = packageName.substringAfterLast('.')
    // This cheap text check on the directory path rejects most directories before the package
    // lookup.
    if (!psiDirectory.virtualFile.path.contains(rootOfClasspath)) return false
    val pp = JavaPsiFacade.getInstance(project).findPackage(packageName) ?: return false
    // The directory matches if any package directory in its resolve scope is the directory itself
    // or one of its ancestors.
    return pp.getDirectories(psiDirectory.resolveScope).any { VfsUtilCore.isAncestor(it.virtualFile, psiDirectory.virtualFile, false) }
  }

  override fun getClasspathDirectories(classpath: String): List<PsiDirectory> {
    val packageName = classpath.removePrefix("/").replace('/', '.')
    val findPackage = JavaPsiFacade.getInstance(project).findPackage(packageName) ?: return emptyList()
    // Only project-scope directories are returned, so package directories outside the project are
    // left out.
    return findPackage.getDirectories(GlobalSearchScope.projectScope(project)).toList()
  }
}
