/*
 * Decorates Java source directories in the project view with Spring Modulith icons and location
 * text. decorate first skips anything that is not a directory in a production source root of a
 * module with the Modulith library, or that is the default package. It then reads a presentation
 * from a per-module map. That map fills lazily per package and is discarded whenever the Modulith
 * model modification tracker changes. Each entry is derived from the module's application module
 * model.
 */
package com.intellij.spring.modulith.projectView

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.ProjectViewNodeDecorator
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiPackage
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.spring.modulith.SpringModulithIcons
import com.intellij.spring.modulith.hasModulithLibrary
import com.intellij.spring.modulith.isNestedModule
import com.intellij.spring.modulith.model.ApplicationModule
import com.intellij.spring.modulith.model.ModuleType
import com.intellij.spring.modulith.model.NamedInterface
import com.intellij.spring.modulith.model.SpringModulithModelModificationTracker
import com.intellij.spring.modulith.model.SpringModulithModelService
import com.intellij.util.containers.FactoryMap
import org.jetbrains.jps.model.java.JavaSourceRootType

class SpringModulithProjectViewNodeDecorator : ProjectViewNodeDecorator {

  override fun decorate(node: ProjectViewNode<*>, data: PresentationData) {
    // Other node kinds keep their presentation untouched.
    if (node !is PsiDirectoryNode) return
    val psiDirectory = node.value
    val module = ModuleUtil.findModuleForPsiElement(psiDirectory) ?: return
    if (!hasModulithLibrary(module)) return
    val projectFileIndex = ProjectFileIndex.getInstance(psiDirectory.project)
    // Only production source roots qualify, so test and resource roots stay undecorated.
    if (!projectFileIndex.isUnderSourceRootOfType(psiDirectory.virtualFile, setOf(JavaSourceRootType.SOURCE))) {
      return
    }
    val psiPackage = JavaDirectoryService.getInstance().getPackage(psiDirectory) ?: return
    val packageName = psiPackage.qualifiedName
    // The default package has an empty qualified name and is skipped.
    if (packageName.isEmpty()) return

    // A null presentation, for a top-level package or one outside every application module, falls
    // back to DEFAULT_PACKAGE_PRESENTATION.
    val presentation = getCachedPresentation(Pair(packageName, psiPackage), module) ?: DEFAULT_PACKAGE_PRESENTATION
    data.setIcon(presentation.icon)
    data.locationString = presentation.modulithName
  }

  private fun getCachedPresentation(cacheKey: Pair<String, PsiPackage>, module: Module): PackageModulithPresentation? {
    return CachedValuesManager.getManager(module.project).getCachedValue(module) {
      // The map is held in a cached value attached to the module, so every package of that module
      // shares it and all entries drop together when the tracker changes.
      val cacheMap = FactoryMap.create<Pair<String, PsiPackage>, PackageModulithPresentation?> { (packageName, psiPackage) -> getPresentation(packageName, psiPackage, module) }
      CachedValueProvider.Result.create(cacheMap, SpringModulithModelModificationTracker.getInstance(module.project))
    }[cacheKey]
  }

  private fun getPresentation(packageName: String, psiPackage: PsiPackage, module: Module): PackageModulithPresentation? {
    val appModules = SpringModulithModelService.getInstance(module.project).getModel(module)

    // A package directly under the default package, such as com, is never decorated.
    if (isRootPackage(psiPackage)) return null

    val appModule = getApplicationModule(packageName, appModules)

    // Check if package is a named interface
    val namedInterface = getNamedInterface(packageName, appModules)
    // A named interface wins over a module base package, so a base package that is also a named
    // interface gets the public icon with no location.
    if (namedInterface != null) {
      return PackageModulithPresentation(SpringModulithIcons.PackagePublic)
    }

    // Check if package is the base package of an application module
    appModule?.let {
      val name: String = it.displayName
      // The name is shown only when its decapitalized form differs from the package's simple name.
      val location = if (name.decapitalized() != psiPackage.name) name else null
      return if (it.isNestedModule(appModules)) {
        PackageModulithPresentation(SpringModulithIcons.PackageNested, location)
      }
      else {
        PackageModulithPresentation(SpringModulithIcons.PackagePublic, location)
      }
    }

    // Normal or internal package
    val owner = appModules.find { packageName in it.packages }
    return if (owner != null) {
      // Packages of an OPEN module get the public icon; those of any other module get the internal
      // icon.
      if (owner.type == ModuleType.OPEN) PackageModulithPresentation(SpringModulithIcons.PackagePublic)
      else PackageModulithPresentation(SpringModulithIcons.PackageInternal)
    }
    else {
      // Package doesn't belong to any application module
      null
    }
  }

  private fun isRootPackage(psiPackage: PsiPackage): Boolean {
    // The parent of a top-level package is the default package, whose qualified name is empty.
    return psiPackage.parentPackage?.qualifiedName.isNullOrEmpty()
  }

  /**
   * Returns an Application module, whose base package is the package in question
   */
  private fun getApplicationModule(packageName: String, appModules: List<ApplicationModule>): ApplicationModule? {
    // This is an exact string match, so subpackages of a base package do not count.
    return appModules.find { it.basePackage == packageName }
  }

  private fun getNamedInterface(packageName: String, appModules: List<ApplicationModule>): NamedInterface? {
    // Interfaces of other kinds and the unnamed interface, marked by the <<UNNAMED>> name, are
    // excluded.
    return appModules.flatMap { it.namedInterfaces }
      .find { it.basePackage == packageName && it.name != "<<UNNAMED>>" && it.kind == NamedInterface.Kind.PACKAGE }
  }
}
