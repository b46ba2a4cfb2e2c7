/*
 * Reports setup problems on classes that carry a Spring Boot application annotation, in modules
 * that have the Spring Boot library. checkClass first filters the class by module, library,
 * bean-candidate and annotation checks. It then reports a class in the default package and stops.
 * Otherwise it passes each component scan declared on the class to checkComponentScan, and finally
 * examines an EnableAutoConfiguration annotation. All problems are collected in one
 * ProblemsHolder, whose results array is returned.
 */
package com.intellij.spring.boot.model

import com.intellij.codeInsight.intention.QuickFixFactory
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.util.text.StringUtil
import com.intellij.spring.boot.SpringBootApiBundle
import com.intellij.spring.boot.library.SpringBootLibraryUtil
import com.intellij.spring.boot.model.autoconfigure.jam.SpringBootApplication
import com.intellij.spring.model.highlighting.jam.SpringUastInspectionBase
import com.intellij.spring.model.jam.stereotype.SpringJamComponentScan
import com.intellij.spring.model.jam.stereotype.SpringJamComponentScanArchetype
import com.intellij.spring.model.jam.stereotype.SpringJamComponentScans
import com.intellij.spring.model.utils.SpringCommonUtils
import org.jetbrains.uast.UAnnotation
import org.jetbrains.uast.UClass
import org.jetbrains.uast.namePsiElement
import org.jetbrains.uast.sourcePsiElement
import org.jetbrains.uast.toUElement
import org.jetbrains.annotations.VisibleForTesting

@VisibleForTesting
class SpringBootApplicationSetupInspection : SpringUastInspectionBase(UClass::class) {

  /**
   * Returns null when any precondition fails, so unrelated classes produce no result rather than
   * an empty array. The anchor's source element is the highlight target for the default-package
   * problem and also supplies the file for the holder.
   */
  override fun checkClass(uClass: UClass, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor>? {
    val pointerElement = uClass.uastAnchor ?: return null
    val nameIdentifier = pointerElement.sourcePsiElement ?: return null
    val psiClass = uClass.javaPsi
    val module = ModuleUtilCore.findModuleForPsiElement(psiClass) ?: return null
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(module)) {
      return null
    }
    if (!SpringCommonUtils.isSpringBeanCandidateClass(psiClass)) {
      return null
    }
    if (SpringBootApplication.META.getJamElement(psiClass) == null) {
      return null
    }
    val holder = ProblemsHolder(manager, nameIdentifier.containingFile, isOnTheFly)
    val classQualifiedName = psiClass.qualifiedName!!
    // A class in the default package has a qualified name equal to its simple name, for example
    // both are App, which this comparison detects.
    if (classQualifiedName == psiClass.name) {
      holder.registerProblem(nameIdentifier,
                             SpringBootApiBundle.message("spring.boot.application.in.default.package"))
      // Returns at once, so the scan and auto-configuration checks are skipped for a class in the
      // default package.
      return holder.resultsArray
    }
    // For com.example.App this gives com.example, the package the application annotation scans by
    // default and the one each scan's packages are compared against.
    val packageName = StringUtil.getPackageName(classQualifiedName)
    // Checks a single ComponentScan placed directly on the class; checkComponentScan ignores the
    // null result when there is none.
    checkComponentScan(holder, packageName, SpringJamComponentScan.META.getJamElement(psiClass))
    // Scans grouped in a ComponentScans container are checked one by one against the same package.
    val scans = SpringJamComponentScans.META.getJamElement(psiClass)
    scans?.componentScans
      ?.forEach { checkComponentScan(holder, packageName, it) }

    val enableAutoConfigurationAnno = uClass.findAnnotation("org.springframework.boot.autoconfigure.EnableAutoConfiguration")
    if (enableAutoConfigurationAnno != null) {
      val attributes = enableAutoConfigurationAnno.attributeValues
      // Any attribute on EnableAutoConfiguration is reported as belonging on the application
      // annotation, with no fix. Only an attribute-free annotation is reported as redundant and
      // offered a delete fix.
      if (attributes.isNotEmpty()) {
        holder.registerProblem(enableAutoConfigurationAnno.namePsiElement!!,
                               SpringBootApiBundle.message("spring.boot.application.attribute.in.wrong.annotation",
                                                           StringUtil.getShortName("org.springframework.boot.autoconfigure.SpringBootApplication")))
      }
      else {
        val description = SpringBootApiBundle.message("spring.boot.application.already.applies.annotation",
                                                      StringUtil.getShortName(
                                                        "org.springframework.boot.autoconfigure.SpringBootApplication"),
                                                      StringUtil.getShortName(
                                                        "org.springframework.boot.autoconfigure.EnableAutoConfiguration")
        )
        // The delete fix is offered only when the annotation has source PSI; otherwise the problem
        // is registered with an empty fix array.
        val fix = enableAutoConfigurationAnno.sourcePsi?.let { QuickFixFactory.getInstance().createDeleteFix(it) }
        holder.registerProblem(enableAutoConfigurationAnno.namePsiElement!!,
                               SpringBootApiBundle.message("spring.boot.application.redundant.declaration",
                                                           description),
                               *(fix?.let { arrayOf(it) } ?: LocalQuickFix.EMPTY_ARRAY))
      }
    }
    return holder.resultsArray
  }

  /**
   * Registers a redundancy problem with a delete fix for one scan. It does nothing when the scan
   * is null or not redundant, when its annotation cannot be converted to UAST, or when that
   * annotation has no name element.
   */
  private fun checkComponentScan(holder: ProblemsHolder,
                                 packageName: String,
                                 componentScan: SpringJamComponentScanArchetype?) {
    if (componentScan == null) return
    if(!isRedundantDeclaration(componentScan, packageName)) return
    val annotation = componentScan.annotation?.toUElement(UAnnotation::class.java)
    if (annotation == null) return
    val description = SpringBootApiBundle.message("spring.boot.application.already.applies.given.annotation",
                                                  StringUtil.getShortName(
                                                    "org.springframework.boot.autoconfigure.SpringBootApplication"),
                                                  StringUtil.getShortName(
                                                    "org.springframework.context.annotation.ComponentScan")
    )
    val fix = annotation.sourcePsi?.let { QuickFixFactory.getInstance().createDeleteFix(it) }
    // The elvis return skips registration entirely when the annotation name cannot be located.
    holder.registerProblem(annotation.namePsiElement ?: return,
                           SpringBootApiBundle.message("spring.boot.application.redundant.declaration",
                                                       description),
                           *(fix?.let { arrayOf(it) } ?: LocalQuickFix.EMPTY_ARRAY))
  }

  /**
   * True only when the scan changes nothing: every listed package equals the application package
   * and every other setting is absent or at its default. A scan with no packages passes the loop.
   * For a class in com.example, basePackages com.example.api makes the scan non-redundant.
   */
  @Suppress("DuplicatedCode")
  private fun isRedundantDeclaration(componentScan: SpringJamComponentScanArchetype,
                                     packageName: String): Boolean {
    componentScan.psiPackages.forEach {
      if (it.qualifiedName != packageName) return false
    }
    if (!componentScan.useDefaultFilters()) return false
    if (componentScan.isLazyInit) return false
    if (componentScan.resourcePattern != null &&
        componentScan.resourcePattern != "**/*.class") return false
    if (componentScan.scopedProxy != null &&
        componentScan.scopedProxy != SpringJamComponentScanArchetype.ScopedProxyMode.DEFAULT) return false
    if (componentScan.nameGenerator != null &&
        componentScan.nameGenerator!!.qualifiedName != "org.springframework.beans.factory.support.BeanNameGenerator") return false
    if (componentScan.scopeResolver != null &&
        componentScan.scopeResolver!!.qualifiedName != "org.springframework.context.annotation.AnnotationScopeMetadataResolver") return false
    // Any include or exclude filter changes what gets scanned, so the scan is not redundant.
    if (componentScan.includeContextFilters.isNotEmpty()) return false
    if (componentScan.excludeContextFilters.isNotEmpty()) return false
    return true
  }
}
