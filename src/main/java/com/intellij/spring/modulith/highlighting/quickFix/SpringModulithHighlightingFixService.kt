/*
 * Quick fixes for Spring Modulith highlighting that edit Java sources on behalf of the user:
 * adding an allowed dependency, marking a class as a named interface, making an application module
 * open, and launching tasks for moving a class and simplifying event listener declarations. Each
 * public entry point launches a coroutine on the service scope and returns at once. Where edits
 * are made here, PSI lookups run first inside readAction and the edits then run in a named
 * writeCommandAction. Application modules are resolved by id through the Spring Modulith model,
 * then mapped to their base package and its package-info.java.
 */
package com.intellij.spring.modulith.highlighting.quickFix

import com.intellij.codeInsight.intention.AddAnnotationPsiFix
import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiNameValuePair
import com.intellij.psi.PsiPackage
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.modulith.SpringModulithBundle
import com.intellij.spring.modulith.getAnnotationAttributeValue
import com.intellij.spring.modulith.model.ApplicationModule
import com.intellij.spring.modulith.model.SpringModulithModelService
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.concurrency.annotations.RequiresReadLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val LOG = logger<SpringModulithHighlightingFixService>()

/**
 * Project-level service; cs is the scope every quick fix coroutine is launched in, so callers
 * never wait for the edit.
 */
@Service(Service.Level.PROJECT)
internal class SpringModulithHighlightingFixService(val project: Project, val cs: CoroutineScope) {
  internal fun addAllowedDependency(appModuleId: String, dependency: String, module: Module) {
    cs.launch {
      // Any missing piece (module, package-info.java, package statement, annotation list,
      // @ApplicationModule or an explicit allowedDependencies attribute) yields null, and the
      // launch ends without editing anything.
      val (anno, newDependencies) = readAction {
        val packageInfo = findPackageInfo(appModuleId, module) ?: return@readAction null
        val packageStatement = packageInfo.packageStatement ?: return@readAction null
        val annotationList = packageStatement.annotationList ?: return@readAction null

        val annotation = annotationList.findAnnotation("org.springframework.modulith.ApplicationModule") ?: return@readAction null
        val value = annotation.findDeclaredAttributeValue("allowedDependencies") ?: return@readAction null
        val declaredDependencies = getAnnotationAttributeValue(value)
        // Builds array-initializer source, e.g. declared values a and b plus dependency c give
        // {"a", "b", "c"}.
        val updatedDependencies = (declaredDependencies + dependency).joinToString(", ", "{", "}") { "\"$it\"" }

        annotation to updatedDependencies
      } ?: return@launch

      writeCommandAction(project, SpringModulithBundle.message("quickfix.add.allowed.dependency.command")) {
        // The new value is obtained by parsing a throwaway annotation text and taking its
        // attribute value, which is then copied onto the real annotation found during the read
        // action.
        val value = JavaPsiFacade.getInstance(project).parserFacade.createAnnotationFromText(
          """
            @ApplicationModule(allowedDependencies = $newDependencies)
          """.trimIndent(), null
        ).findDeclaredAttributeValue("allowedDependencies") ?: return@writeCommandAction
        anno.setDeclaredAttributeValue("allowedDependencies", value)
      }
    }
  }

  internal fun markClassAsNamedInterface(className: String, module: Module) {
    cs.launch {
      // The class is looked up by qualified name only within this module's scope; if it is not
      // found, no command is run.
      val list = readAction {
        JavaPsiFacade.getInstance(module.project).findClass(className, GlobalSearchScope.moduleScope(module))?.modifierList
      } ?: return@launch

      writeCommandAction(project, SpringModulithBundle.message("quickfix.mark.class.named.interface.command")) {
        // Adds @NamedInterface by its fully qualified name if it is not already present; the
        // result is null when nothing is added, so shortening is skipped.
        val annotation = AddAnnotationPsiFix.addPhysicalAnnotationIfAbsent(
          "org.springframework.modulith.NamedInterface",
          PsiNameValuePair.EMPTY_ARRAY,
          list
        ) ?: return@writeCommandAction
        JavaCodeStyleManager.getInstance(project).shortenClassReferences(annotation)
      }
    }
  }

  internal fun makeModuleOpen(targetAppModuleId: String, module: Module) {
    cs.launch {
      // The package-info.java lookup happens under the read lock, but creating it is deferred to
      // the write command because it modifies the file system.
      val (appModule, packageInfoFile) = readAction {
        val (appModule, psiPackage) = findAppModuleAndPackage(targetAppModuleId, module) ?: return@readAction null
        appModule to findPackageInfoFile(psiPackage)
      } ?: return@launch

      writeCommandAction(project, SpringModulithBundle.message("quickfix.make.module.open.command", targetAppModuleId)) {
        // A new package-info.java is created only if the base package resolves and has at least
        // one directory.
        val info = packageInfoFile ?: createApplicationModulePackageInfoFile(appModule.basePackage) ?: return@writeCommandAction
        val elementFactory = JavaPsiFacade.getInstance(project).elementFactory

        val psiDocumentManager = PsiDocumentManager.getInstance(project)
        val document = psiDocumentManager.getDocument(info) ?: return@writeCommandAction
        // An empty or new file gets a package line first; committing makes the PSI see the package
        // statement that the next step attaches the annotation to.
        if (info.packageStatement == null) {
          document.setText("package ${appModule.basePackage};")
          psiDocumentManager.commitDocument(document)
        }
        // The annotation is added only when there is no annotation list at all; if a list exists
        // without @ApplicationModule, the lookup below fails and the fix stops after a debug log.
        if (info.packageStatement?.annotationList == null) {
          val packageAnnotation = elementFactory.createAnnotationFromText("@org.springframework.modulith.ApplicationModule", info)
          info.addBefore(packageAnnotation, info.packageStatement)
          // Unblocking and committing after the PSI insertion keeps the document and the PSI in
          // sync before the annotation is read back.
          psiDocumentManager.doPostponedOperationsAndUnblockDocument(document)
          psiDocumentManager.commitDocument(document)
        }

        val appModuleAnno = info.packageStatement?.annotationList?.findAnnotation("org.springframework.modulith.ApplicationModule")
        if (appModuleAnno == null) {
          LOG.debug("Failed to make the 'appModuleId' module open. File 'package-info.java' found, but can't add @ApplicationModule annotation")
          return@writeCommandAction
        }
        // Replaces the qualified annotation name with its short form, adding an import if needed.
        JavaCodeStyleManager.getInstance(project).shortenClassReferences(appModuleAnno)
        psiDocumentManager.doPostponedOperationsAndUnblockDocument(document)
        psiDocumentManager.commitDocument(document)

        // The expression uses the simple name ApplicationModule, matching the shortened reference
        // above.
        appModuleAnno.setDeclaredAttributeValue("type",
                                                elementFactory.createExpressionFromText("ApplicationModule.Type.OPEN", appModuleAnno))
      }
    }
  }

  // The move itself runs in moveToBasePackageTask on the service scope.
  internal fun moveToBasePackage(classFqn: String, appModuleId: String, module: Module) {
    cs.launch {
      moveToBasePackageTask(appModuleId, module, classFqn)
    }
  }

  // The simplification runs in simplifyEventListenerDeclarationTask on the service scope.
  internal fun simplifyEventListenerDeclaration(psiElement: PsiElement) {
    cs.launch {
      simplifyEventListenerDeclarationTask(psiElement)
    }
  }

  // Returns target-name/value pairs for each mapping key declared on the method's annotation, e.g.
  // a declared readOnly under TRANSACTIONAL_AML_MAPPING becomes readOnlyTransaction paired with
  // its value; keys not declared are dropped, and a missing annotation gives an empty list.
  private fun getAnnotationAttributes(
    psiMethod: PsiMethod,
    anno: String,
    mapping: Map<String, String>,
  ): List<Pair<String, PsiAnnotationMemberValue>> {
    val annotation = psiMethod.getAnnotation(anno) ?: return emptyList()
    return mapping.mapNotNull { (k, v) ->
      annotation.findDeclaredAttributeValue(k)?.let { v to it }
    }
  }

  // Creates package-info.java in the package's first directory; null if the package or a directory
  // cannot be found, or the created file is not a Java file.
  private fun createApplicationModulePackageInfoFile(packageName: String): PsiJavaFile? {
    val psiPackage = JavaPsiFacade.getInstance(project).findPackage(packageName) ?: return null
    val directory = psiPackage.directories.firstOrNull() ?: return null
    return (directory.createFile("package-info.java") as? PsiJavaFile)
  }

  // Must be called from a background thread holding read access, as the assertions below check at
  // run time.
  @RequiresReadLock
  @RequiresBackgroundThread
  private fun findPackageInfo(appModuleId: String, module: Module): PsiJavaFile? {
    ThreadingAssertions.assertReadAccess()
    ThreadingAssertions.assertBackgroundThread()

    val (_, psiPackage) = findAppModuleAndPackage(appModuleId, module) ?: return null
    return findPackageInfoFile(psiPackage)
  }

  // Null when no model module has this id or its base package does not resolve in the project.
  private fun findAppModuleAndPackage(appModuleId: String, module: Module): Pair<ApplicationModule, PsiPackage>? {
    val applicationModules = SpringModulithModelService.getInstance(project).getModel(module)
    val appModule = applicationModules.find { it.id == appModuleId } ?: return null
    val pp = JavaPsiFacade.getInstance(project).findPackage(appModule.basePackage) ?: return null
    return appModule to pp
  }

  // Searches the package's directories in order and returns the first package-info.java found, or
  // null.
  private fun findPackageInfoFile(psiPackage: PsiPackage) =
    psiPackage.directories.firstNotNullOfOrNull { psiDirectory ->
      psiDirectory.files.filterIsInstance<PsiJavaFile>().find {
        it.name == "package-info.java"
      }
    }

  companion object {
    fun getInstance(project: Project): SpringModulithHighlightingFixService = project.service()

    /**
     * Maps attribute names on the source annotation (keys) to the names they are stored under
     * (values).
     */
    private val TRANSACTIONAL_AML_MAPPING = mapOf(
      "readOnly" to "readOnlyTransaction",
      "propagation" to "propagation"
    )

    /**
     * Same shape as the transactional mapping; both attributes keep their names.
     */
    private val EVENT_LISTENER_AML_MAPPING = mapOf(
      "id" to "id",
      "condition" to "condition"
    )
  }
}
