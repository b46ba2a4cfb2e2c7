/*
 * Supplies the implementation that builds IrProject instances from top-level declarations and
 * applies option-driven transformations to a whole project or a single declaration.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

interface IrProjectFactory {
  /**
   * By default logging is off and the call graph is built.
   */
  fun getProject(declarations: List<IrTopLevelDecl>, loggingEnabled: Boolean = false, buildCallGraph: Boolean = true): IrProject

  fun performTransformations(project: IrProject, options: RMLOptions): IrProject

  fun performTransformations(decl: IrTopLevelDecl, options: RMLOptions): IrTopLevelDecl

  companion object {

    // Prefers the application service; falls back to the first ServiceLoader implementation.
    @JvmStatic
    fun getInstance(): IrProjectFactory {
      // The application may be absent, for example outside a running IDE, so the safe call lets
      // the lookup fall through to ServiceLoader.
      val application = ApplicationManager.getApplication()
      return application?.getService(IrProjectFactory::class.java) ?:
       ServiceLoader.load(IrProjectFactory::class.java, IrProjectFactory::class.java.classLoader).toList().firstOrNull()
       ?: error("No ServiceLoader implementation registered for ${IrProjectFactory::class.java.name}")
    }

    /**
     * Created on first access through getInstance, so a factory must be reachable then; later
     * reads reuse the same empty project.
     */
    val EMPTY_IR_PROJECT: IrProject by lazy {
      getInstance().getProject(emptyList())
    }
  }

}
