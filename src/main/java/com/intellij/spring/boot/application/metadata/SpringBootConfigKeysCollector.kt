/*
 * Gathers Spring Boot configuration metadata for one module from ConfigurationProperties-annotated
 * classes and methods found through JAM, plus extra key definitions, hints and files supplied by
 * each registered language bridge. Groups are built per annotated declaration from its prefix and
 * the declaration's type. Keys come from walking each resolved properties class with a
 * SourcesKeyCollector, after which additional definitions from JSON files fill in names that the
 * sources did not produce. collectConfigKeysFromSources writes into the shared definition and hint
 * maps, so entries accumulate across repeated calls on one instance.
 */
package com.intellij.spring.boot.application.metadata

import com.intellij.jam.JamService
import com.intellij.lang.jvm.JvmModifier
import com.intellij.microservices.jvm.config.MetaConfigKey
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.boot.application.metadata.additional.SpringBootAdditionalConfigUtils
import com.intellij.spring.boot.model.properties.jam.ConfigurationProperties
import com.intellij.spring.model.utils.SpringCommonUtils
import com.intellij.util.containers.ContainerUtil

class SpringBootConfigKeysCollector(private val module: Module) {
  private val resolver = SpringBootConfigKeyPathBeanPropertyResolver(module)
  /**
   * Filled by collectConfigKeysFromSources from the bridges' results and handed to every
   * SourcesKeyCollector; collectConfigGroupsFromSources does not read these maps.
   */
  private val additionalKeyDefinitions: MutableMap<String, SpringBootKeyDefinition> = mutableMapOf()
  private val keyHints: MutableMap<String, MetaConfigKey.ItemHint> = mutableMapOf()


  fun collectConfigGroupsFromSources(): List<SpringBootConfigKeyGroupImpl> {
    // The union covers the module's dependencies and the modules that depend on it, so properties
    // declarations in either direction are found.
    val moduleScope = GlobalSearchScope.moduleWithDependenciesScope(module).union(GlobalSearchScope.moduleWithDependentsScope(module))

    return collectConfigurationPropertiesDeclarations(moduleScope).map {
      val psiElement: PsiModifierListOwner = it.psiElement as PsiModifierListOwner
      // A method contributes the class its return type resolves to; an unresolvable or non-class
      // return type leaves configClass null, and getDeclarationTypeName receives it as is.
      val configClass = when (psiElement) {
        is PsiClass -> psiElement
        is PsiMethod -> {
          (psiElement.returnType as? PsiClassType)?.resolve()
        }
        else -> null
      }
      val type = configClass.getDeclarationTypeName()
      SpringBootConfigKeyGroupImpl(it.valueOrPrefix, type, psiElement)
    }
  }

  fun collectConfigKeysFromSources(): SpringBootConfigKeyLocations {
    val moduleScope = GlobalSearchScope.moduleWithDependenciesScope(module).union(GlobalSearchScope.moduleWithDependentsScope(module))

    // Each bridge scans the module once. Its config files become part of the result, and its
    // definitions and hints are merged by key, so a later bridge overwrites an earlier bridge's
    // entry for the same name.
    val allHandlers = SpringBootLanguageSpecificBridge.EP_NAME.extensionList.map { it.collectKeysInModule(module, moduleScope) }
    val additionalFiles = allHandlers.flatMap { it.configFiles }
    allHandlers.forEach {
      it.additionalKeyDefinitions.forEach { (k, d) -> additionalKeyDefinitions[k] = d }
      it.keyHints.forEach { (k, h) -> keyHints[k] = h }
    }

    val collectedConfigKeys: MutableMap<String, MetaConfigKey> = mutableMapOf()
    val sourceFilesWithKeys = mutableSetOf<PsiElement>()
    collectConfigurationPropertiesDeclarations(moduleScope).forEach { configurationProperty: ConfigurationProperties ->
      val configClass = getConfigurationPropertiesClass(configurationProperty) ?: return@forEach
      // Keys are collected with the module that owns the annotated element, which can differ from
      // this.module because the scope includes dependencies and dependents; this.module is passed
      // separately.
      val module = ModuleUtilCore.findModuleForPsiElement(configurationProperty.psiElement) ?: return@forEach
      // A declaration without a prefix is still walked, using an empty prefix.
      val prefix = configurationProperty.valueOrPrefix ?: ""
      val collector = SourcesKeyCollector(prefix, configClass, module, resolver, additionalKeyDefinitions, keyHints, this.module, mutableSetOf())

      val foundKeys = collector.collectKeys()
      // putAll lets a later declaration replace an earlier key with the same name.
      collectedConfigKeys.putAll(foundKeys)
      sourceFilesWithKeys.addAll(collector.relatedSourceFiles)
    }
    // Additional definitions only add keys that the sources did not produce, and only when they
    // are defined in a JSON file; other definitions are skipped here.
    additionalKeyDefinitions.forEach { (propertyName, keyDefinition) ->
      if (propertyName in collectedConfigKeys) return@forEach
      val accessType = MetaConfigKey.AccessType.forPsiType(keyDefinition.type)
      val keyName = propertyName.toKeyName()
      val (valueHint, keyHint) = getKeyHints(keyHints, keyName, accessType)
      if (SpringBootAdditionalConfigUtils.isJsonFile(keyDefinition.definingElement.containingFile)) {
        val sourceElement = keyDefinition.definingElement
        val psiElement = SpringBootConfigKeyDeclarationPsiElement(null,
                                                                  { sourceElement },
                                                                  { sourceElement },
                                                                  keyName,
                                                                  keyName,
                                                                  keyDefinition.type)
        // The map is keyed by the raw property name, while the key itself carries the converted
        // keyName and is marked ADDITIONAL_JSON as its resolve result.
        collectedConfigKeys[propertyName] = SpringBootMetaConfigKey(
          psiElement,
          MetaConfigKey.DeclarationResolveResult.ADDITIONAL_JSON,
          keyName,
          keyDefinition.descriptionText,
          keyDefinition.defaultValue,
          keyDefinition.deprecation,
          keyDefinition.type,
          accessType,
          valueHint,
          keyHint,
          resolver,
          null, null, module.project
        )
      }
    }

    // Source files that contributed keys are combined with the config files reported by the
    // bridges.
    return SpringBootConfigKeyLocations(sourceFilesWithKeys + additionalFiles, collectedConfigKeys.values.toList())
  }

  /**
   * Class-level and method-level annotations are both looked up by the annotation's fully
   * qualified name within the given scope.
   */
  private fun collectConfigurationPropertiesDeclarations(searchScope: GlobalSearchScope): List<ConfigurationProperties> {
    val jamService = JamService.getJamService(module.project)
    val classDeclarations = jamService.getJamClassElements(
      ConfigurationProperties.CLASS_META,
      "org.springframework.boot.context.properties.ConfigurationProperties", searchScope)
    val methodDeclarations = jamService.getJamMethodElements(
      ConfigurationProperties.Method.METHOD_META,
      "org.springframework.boot.context.properties.ConfigurationProperties", searchScope)
    return classDeclarations + methodDeclarations
  }

  /**
   * Picks the class whose properties are bound: a class stands for itself, and a method stands for
   * the class of its return type. For an interface or abstract return type, the single returned
   * expression's type is preferred, so a method declared to return abstract Foo that returns new
   * FooImpl() yields FooImpl. Zero or several returned expressions, or an unresolvable expression
   * type, fall back to the declared type.
   */
  private fun getConfigurationPropertiesClass(configurationProperties: ConfigurationProperties): PsiClass? {
    val psiElement = configurationProperties.psiElement as PsiModifierListOwner
    when (psiElement) {
      is PsiClass -> {
        return psiElement
      }
      is PsiMethod -> {
        val returnType = (psiElement.returnType as? PsiClassType) ?: return null
        val returnPsiClass = returnType.resolve() ?: return null
        if (!returnPsiClass.isInterface && !returnPsiClass.hasModifier(JvmModifier.ABSTRACT)) {
          return returnPsiClass
        }
        val className = returnPsiClass.qualifiedName
        // java.util types, and classes without a qualified name, keep the declared type without
        // the method body being inspected.
        if (className == null || (className.startsWith("java.util"))) {
          return returnPsiClass
        }
        val uExpression = ContainerUtil.getOnlyItem(SpringCommonUtils.getReturnedUExpression(psiElement)) ?: return returnPsiClass
        return (uExpression.expressionType as? PsiClassType)?.resolve() ?: returnPsiClass
      }
      else -> return null
    }
  }
}
