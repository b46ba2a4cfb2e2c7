/*
 * Builds the list of application modules for a module and caches it. getModel keeps computeModel's
 * result per Module until the PSI changes, and bumps the modulith modification tracker on each
 * recomputation. computeModel searches depth first from the source root for the application
 * class's package. collectModule then turns each of its subdirectories into a module:
 * collectPackages gathers that module's packages and named interfaces and sets nested modules
 * aside, and collectModule adds those after their parent.
 */
package com.intellij.spring.modulith.model

import com.intellij.openapi.components.Service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.file.PsiDirectoryImpl
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import org.jetbrains.jps.model.java.JavaSourceRootType

private val APPLICATION_ANNOTATIONS = listOf(
  "org.springframework.modulith.Modulith",
  "org.springframework.modulith.Modulithic",
  "org.springframework.boot.autoconfigure.SpringBootApplication",
)
private const val NAMED_INTERFACE = "org.springframework.modulith.NamedInterface"

/**
 * The application modules of a module's production sources, as Spring Modulith finds them: the
 * package of the class annotated `@Modulith`, `@Modulithic` or `@SpringBootApplication` is the
 * application's base package, and each package directly below it is a module. A package below a
 * module whose package-info carries `@ApplicationModule` is a module nested in it. `@ApplicationModule`
 * gives a module's display name (else its id, capitalized) and its type; `@NamedInterface` on a
 * package-info makes that package a named interface of its module.
 */
@Service(Service.Level.PROJECT)
class SpringModulithModelService(private val project: Project) {

  /**
   * Modules come out with each parent before its nested modules, in directory order. The list is
   * empty when there is no source directory or no application class.
   */
  fun getModel(module: Module): List<ApplicationModule> {
    return CachedValuesManager.getManager(project).getCachedValue(module) {
      // This runs only when the value is computed, so the tracker counts rebuilds of the model,
      // not calls to getModel.
      SpringModulithModelModificationTracker.getInstance(project).modelRebuilt()
      // Any PSI change in the project makes the value stale, not just changes in this module.
      CachedValueProvider.Result.create(computeModel(module), PsiModificationTracker.MODIFICATION_COUNT)
    }
  }

  private fun computeModel(module: Module): List<ApplicationModule> {
    val sourceRoot = module.contentRoot.findFileByRelativePath(JavaSourceRootType.SOURCE.pathInModule) ?: return emptyList()
    val root = PsiDirectoryImpl(PsiManager.getInstance(project), sourceRoot)
    // Picks the first directory, depth first, that holds an application class. The source root
    // itself stands for the default package "".
    val baseDirectory = findApplicationPackage(root, "") ?: return emptyList()
    val modules = mutableListOf<ApplicationModule>()
    // Each subdirectory of the base package starts a top-level module named by its simple name.
    // With base com.shop, directory orders gives id orders and package com.shop.orders.
    for (directory in baseDirectory.second.subdirectories) {
      collectModule(directory, baseDirectory.first.qualified(directory.name), directory.name, modules)
    }
    return modules
  }

  /** The directory of the application class, with its package name. */
  private fun findApplicationPackage(directory: PsiDirectory, packageName: String): Pair<String, PsiDirectory>? {
    // Only Java files are examined. A class counts only when one of the annotations sits on it
    // directly.
    val hasApplicationClass = directory.files.filterIsInstance<PsiJavaFile>().flatMap { it.classes.toList() }
      .any { psiClass -> APPLICATION_ANNOTATIONS.any { psiClass.getAnnotation(it) != null } }
    if (hasApplicationClass) return packageName to directory
    // The search stops at the first match, so a later application class in a deeper directory or a
    // later sibling is never seen.
    return directory.subdirectories.firstNotNullOfOrNull { findApplicationPackage(it, packageName.qualified(it.name)) }
  }

  private fun collectModule(directory: PsiDirectory, basePackage: String, id: String, modules: MutableList<ApplicationModule>) {
    val annotation = getApplicationModuleAnnotation(directory)
    val packages = mutableSetOf<String>()
    // Every module starts out with its unnamed interface, which is its base package.
    val namedInterfaces = mutableListOf(NamedInterface(basePackage, NamedInterface.UNNAMED_NAME, NamedInterface.Kind.PACKAGE))
    val nested = mutableListOf<Pair<PsiDirectory, String>>()
    // This module is added before its nested ones are collected, so a parent always comes before
    // its nested modules in the list.
    collectPackages(directory, basePackage, packages, namedInterfaces, nested)
    // Matches the attribute's source text, so any expression ending in OPEN counts. Any other
    // type, or none, gives CLOSED.
    val type = if (annotation?.findDeclaredAttributeValue("type")?.text?.endsWith("OPEN") == true) ModuleType.OPEN else ModuleType.CLOSED
    val displayName = annotation?.findDeclaredAttributeValue("displayName").stringValue() ?: id.capitalized()
    modules.add(ApplicationModule(id, basePackage, displayName, packages, namedInterfaces, type))
    for ((nestedDirectory, nestedPackage) in nested) {
      // A nested module's id extends its parent's id with the package path below the parent.
      // Parent orders at com.shop.orders with nested package com.shop.orders.internal.api gives
      // orders.internal.api.
      collectModule(nestedDirectory, nestedPackage, id + "." + nestedPackage.removePrefix("$basePackage."), modules)
    }
  }

  private fun collectPackages(directory: PsiDirectory, packageName: String, packages: MutableSet<String>,
                              namedInterfaces: MutableList<NamedInterface>, nested: MutableList<Pair<PsiDirectory, String>>) {
    // Packages of nested modules never reach this set, because the walk stops at their
    // directories.
    packages.add(packageName)
    val packageInfo = directory.findFile("package-info.java") as? PsiJavaFile
    val namedInterface = packageInfo?.packageStatement?.annotationList?.findAnnotation(NAMED_INTERFACE)
    if (namedInterface != null) {
      // The name attribute wins over value. With neither, the last segment of the package names
      // the interface, so com.shop.orders.api gives api.
      val name = (namedInterface.findDeclaredAttributeValue("name") ?: namedInterface.findDeclaredAttributeValue("value")).stringValue()
      namedInterfaces.add(NamedInterface(packageName, name ?: packageName.substringAfterLast('.'), NamedInterface.Kind.PACKAGE))
    }
    for (subdirectory in directory.subdirectories) {
      val subpackage = packageName.qualified(subdirectory.name)
      // A subdirectory with an application-module annotation is set aside as a nested module for
      // collectModule. Its subtree is not walked here.
      if (getApplicationModuleAnnotation(subdirectory) != null) nested.add(subdirectory to subpackage)
      else collectPackages(subdirectory, subpackage, packages, namedInterfaces, nested)
    }
  }

  /**
   * With an empty receiver (the default package) the result is just the segment: "" and com give
   * com.
   */
  private fun String.qualified(name: String): String = if (isEmpty()) name else "$this.$name"

  companion object {
    @JvmStatic
    fun getInstance(project: Project): SpringModulithModelService = project.getService(SpringModulithModelService::class.java)
  }
}
