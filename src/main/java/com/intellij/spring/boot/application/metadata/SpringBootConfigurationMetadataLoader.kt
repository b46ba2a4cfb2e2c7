/*
 * Collects configuration keys from a list of metadata PSI files for one module, parsing only files
 * that sit in a JAR file system and skipping all others. Each file is parsed on its own, so a
 * failure in one file is logged and the other files still contribute keys.
 */
package com.intellij.spring.boot.application.metadata

import com.intellij.microservices.jvm.config.MetaConfigKey
import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.vfs.JarFileSystem
import com.intellij.psi.PsiFile
import com.intellij.util.Processors

class SpringBootConfigurationMetadataLoader(
  private val metadataFiles: List<PsiFile>,
  private val module: Module,
) {
  fun getKeys(): List<MetaConfigKey> {
    return metadataFiles.flatMap { f ->
      if (f.virtualFile.fileSystem is JarFileSystem) {
        getConfigKeysForFile(module, f)
      }
      else {
        // TODO: Do we need to support user-defined configuration files?
        emptyList<MetaConfigKey>()
      }
    }
  }

  private fun getConfigKeysForFile(module: Module, jsonFile: PsiFile): List<MetaConfigKey> {
    val result = mutableListOf<MetaConfigKey>()
    val collector = Processors.cancelableCollectProcessor(result)

    try {
      val parser = SpringBootConfigurationMetadataParser(jsonFile) { fqn -> getClassCached(fqn, module) }
      parser.processKeys(module, collector)
    }
    catch (e: ProcessCanceledException) {
      // Cancellation is rethrown so the platform can abort the work; the catch-all below would
      // otherwise swallow it.
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Error parsing " + jsonFile.virtualFile.path, t)
    }

    // Keys collected before a parse error stay in the list, so a file that fails partway yields a
    // partial result rather than none.
    return result
  }
}
