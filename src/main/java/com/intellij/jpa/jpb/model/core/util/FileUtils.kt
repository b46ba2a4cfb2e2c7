package com.intellij.jpa.jpb.model.core.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import java.nio.file.Files
import java.nio.file.Path

/** Files and directories of the project by their paths. */
object FileUtils {
  /** The file `fileName` (with `.ext` added when it has none) in the directory at the path; null when either is missing. */
  @JvmStatic
  fun getFileInDirectory(directoryPath: String, fileName: String, ext: String, project: Project): PsiFile? {
    val name = if (fileName.endsWith(".$ext")) fileName else "$fileName.$ext"
    val file = LocalFileSystem.getInstance().findFileByPath(Path.of(directoryPath, name).toString()) ?: return null
    return PsiManager.getInstance(project).findFile(file)
  }

  /** The name without the first of the extensions it ends with. */
  @JvmStatic
  fun getFileNameWithoutExt(fileName: String, exts: Array<String>): String =
    exts.firstOrNull { fileName.endsWith(".$it") }?.let { fileName.removeSuffix(".$it") } ?: fileName

  /** The directory at the path, created with its parents when missing (off the UI thread); null when it can't be. */
  suspend fun getOrCreateDirAsync(path: String, project: Project): PsiDirectory? =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { getOrCreateDir(path, project) }

  /** The module's first content root that is no folder of generated sources; null when it has none. */
  @JvmStatic
  fun guessModuleNotGeneratedDir(module: com.intellij.openapi.module.Module): com.intellij.openapi.vfs.VirtualFile? =
    com.intellij.openapi.roots.ModuleRootManager.getInstance(module).contentRoots.firstOrNull { "generated" !in it.path.split('/') }

  /** The directory at the path, created with its parents when missing; null when it can't be. */
  @JvmStatic
  fun getOrCreateDir(path: String, project: Project): PsiDirectory? {
    val dir = try { Files.createDirectories(Path.of(path)) } catch (e: Exception) { return null }
    val file = LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.toString()) ?: return null
    return PsiManager.getInstance(project).findDirectory(file)
  }
}
