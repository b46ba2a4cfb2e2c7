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
