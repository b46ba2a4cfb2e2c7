// Stand-in for the microservices plug-in's checker of build files: the checker registered for a
// kind of build file tells which modules the file builds.
package com.intellij.microservices.jvm.dependencies.build

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiFile

abstract class BuildFileChecker {
  abstract fun isBuildFile(file: PsiFile): Boolean

  abstract fun getRelatedModules(file: PsiFile): RelatedModules?

  /** The modules a build file builds: its main sources and its tests; related are the others than main. */
  data class RelatedModules(val main: Module, val test: Module?) {
    val related: List<Module> get() = listOfNotNull(test)
  }

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BuildFileChecker> = ExtensionPointName.create("com.intellij.microservices.buildFileChecker")

    @JvmStatic
    fun getInstance(file: PsiFile): BuildFileChecker? = EP_NAME.extensionList.firstOrNull { it.isBuildFile(file) }
  }
}
