// Stand-in for the microservices plug-in's configuration file helpers.
@file:JvmName("MetaConfigFileUtilsKt")

package com.intellij.microservices.jvm.config.utils

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.JarFileSystem
import com.intellij.openapi.vfs.VirtualFile

/** The name of the jar the file lies in, without ".jar"; null for a file outside a jar. */
fun getLibraryOrContainingJarName(project: Project, file: VirtualFile): String? {
  val jar = JarFileSystem.getInstance().getVirtualFileForJar(file) ?: return null
  return jar.name.removeSuffix(".jar")
}

/**
 * The PSI files of the given class named [fileName] that lie directly in a META-INF folder of [scope]
 * (in jars or folders). With [includeRootFolders] false, a file in the root folder is left out
 * (the stand-in's META-INF is never the root).
 */
fun <T : com.intellij.psi.PsiFile> findConfigFilesInMetaInf(scope: com.intellij.psi.search.GlobalSearchScope,
                                                            fileName: String,
                                                            fileClass: Class<T>,
                                                            includeRootFolders: Boolean): List<T> {
  val psiManager = com.intellij.psi.PsiManager.getInstance(scope.project)
  return com.intellij.psi.search.FilenameIndex.getVirtualFilesByName(fileName, scope)
    .filter { scope.contains(it) && it.parent?.name == "META-INF" }
    .mapNotNull { psiManager.findFile(it) }
    .filterIsInstance(fileClass)
}
