package com.intellij.spring.boot.spi

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.boot.spi.lang.SpringBootImportsFileType
import com.intellij.util.PairProcessor

/**
 * The classes that the `META-INF/spring/KEY.imports` files of the scope list, in file order; names
 * that don't resolve in the scope are left out.
 */
fun getSpringBootImportsClasses(project: Project, scope: GlobalSearchScope, key: String): List<PsiClass> {
  return FilenameIndex.getVirtualFilesByName("$key.imports", scope)
    .filter { SpringBootImportsFileType.isMyFileType(it) }
    .flatMap { readClassNames(it) }
    .mapNotNull { findClass(project, scope, it) }
}

/**
 * Hands each value of every `.imports` file of the scope (or, given valueHint, each value that names
 * that class) with its resolved class to processor, the value's file as its element; stops when
 * the processor does and then returns false.
 */
fun processSpringBootImportsValues(project: Project, scope: GlobalSearchScope, valueHint: String?,
                                   processor: PairProcessor<PsiElement, PsiClass>): Boolean {
  for (file in FilenameIndex.getAllFilesByExt(project, SpringBootImportsFileType.defaultExtension, scope)) {
    if (!SpringBootImportsFileType.isMyFileType(file)) continue
    val psiFile = PsiManager.getInstance(project).findFile(file) ?: continue
    for (className in readClassNames(file)) {
      if (valueHint != null && valueHint != className) continue
      val psiClass = findClass(project, scope, className) ?: continue
      if (!processor.process(psiFile, psiClass)) return false
    }
  }
  return true
}

/** One class name a line; `#` starts a comment. */
private fun readClassNames(file: VirtualFile): List<String> {
  return file.inputStream.bufferedReader(Charsets.UTF_8).useLines { lines ->
    lines.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.toList()
  }
}

private fun findClass(project: Project, scope: GlobalSearchScope, className: String): PsiClass? =
  JavaPsiFacade.getInstance(project).findClass(className.replace('$', '.'), scope)
