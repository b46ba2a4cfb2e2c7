/*
 * Builds Spring Boot configuration metadata keys from the source of one configuration class, with
 * each key name placed under a dot-separated prefix. Key definitions come either from a binding
 * constructor's parameters or from getter/setter pairs. Each definition's type then picks an
 * access kind (normal, indexed or map), or starts a nested collector on the field's class with a
 * longer prefix. Nested collectors share the resolver, the key and hint maps and the same mutable
 * visited-class set. Their keys and related source files are merged into the parent's.
 */
package com.intellij.spring.boot.application.metadata

import com.intellij.microservices.jvm.config.ConfigKeyDocumentationProviderBase
import com.intellij.microservices.jvm.config.MetaConfigKey
import com.intellij.microservices.jvm.config.MetaConfigKey.DescriptionText
import com.intellij.microservices.jvm.config.MetaConfigKey.Deprecation
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.createSmartPointer
import com.intellij.psi.impl.beanProperties.BeanProperty
import com.intellij.psi.impl.light.LightElement
import com.intellij.psi.util.InheritanceUtil
import com.intellij.psi.util.JavaPsiRecordUtil
import com.intellij.psi.util.TypeConversionUtil
import org.jetbrains.uast.UField
import org.jetbrains.uast.toUElement

internal class SourcesKeyCollector(
  private val prefix: String,
  private val configPsiClass: PsiClass,
  private val configClassModule: Module,
  private val keyResolver: SpringBootConfigKeyPathBeanPropertyResolver,
  private val additionalKeys: Map<String, SpringBootKeyDefinition>,
  private val keyHints: Map<String, MetaConfigKey.ItemHint>,
  private val module: Module,
  private val visitedClasses: MutableSet<PsiClass>,
) {
  /**
   * Built once per collector: lookup tables of fields, getters and setters keyed by key name.
   * Every later step reads these tables instead of scanning the class again.
   */
  private val content = buildClassContent(configPsiClass)
  /**
   * Mutable only inside this collector. Callers see it through the read-only relatedSourceFiles
   * view, which also includes the files of nested collectors.
   */
  private val relatedSourceFilesSet: MutableSet<PsiFile> = mutableSetOf()
  val relatedSourceFiles: Set<PsiFile> get() = relatedSourceFilesSet

  init {
    // The file is recorded only if its virtual file lies inside the class's own resolve scope. A
    // class with no containing file or no virtual file adds nothing.
    if (configPsiClass.containingFile?.virtualFile?.let { configPsiClass.resolveScope.contains(it) } == true) {
      relatedSourceFilesSet.add(configPsiClass.containingFile)
    }
  }

  // visitedClasses guards against cycles between nested configuration classes
  fun collectKeys(): Map<String, MetaConfigKey> {
    // The class is removed again in finally. So two sibling properties of the same nested type are
    // both expanded, and only a class already being processed higher in the current chain yields
    // an empty map.
    if (!visitedClasses.add(configPsiClass)) return emptyMap()
    return try {
      doCollectKeys()
    }
    finally {
      visitedClasses.remove(configPsiClass)
    }
  }

  /**
   * The branches are tested in order: primitives and wrappers, then arrays, then class types.
   * Types matching none of them produce no key. A later definition with the same key name replaces
   * an earlier one in the map.
   */
  private fun doCollectKeys(): Map<String, MetaConfigKey> {
    val keys = mutableMapOf<String, MetaConfigKey>()

    for (keyDefinition in collectKeyDefinitions()) {
      val keyType = keyDefinition.type
      when {
        isPrimitiveType(keyType) -> {
          createKey(keyDefinition, MetaConfigKey.AccessType.NORMAL, prefix)?.let { keys[it.name] = it }
        }
        isArray(keyType) -> {
          createKey(keyDefinition, MetaConfigKey.AccessType.INDEXED, prefix)?.let { keys[it.name] = it }
        }
        keyType is PsiClassType -> {
          // Unresolvable types are skipped. So are classes without a qualified name, such as
          // anonymous or local classes.
          val fieldTypePsiClass = keyType.resolve() ?: continue
          if (fieldTypePsiClass.qualifiedName.isNullOrEmpty()) continue
          when {
            // Collections and maps are checked before the nested test. So a List of a nested
            // config class still becomes one INDEXED key and is not expanded.
            isCollection(fieldTypePsiClass) -> {
              createKey(keyDefinition, MetaConfigKey.AccessType.INDEXED, prefix)?.let { keys[it.name] = it }
            }
            isMap(fieldTypePsiClass) -> {
              createKey(keyDefinition, MetaConfigKey.AccessType.MAP, prefix)?.let { keys[it.name] = it }
            }
            isNestedConfigDeclaration(keyDefinition.definingElement, configPsiClass, fieldTypePsiClass) -> {
              if (!isNonStaticNestedClass(fieldTypePsiClass)) {
                // The key name is appended to the prefix. For example, prefix "server" and key
                // "ssl" give the nested prefix "server.ssl". Non-static inner classes produce no
                // keys at all.
                val nestedSourcesKeyCollector = createNestedSourcesKeyCollector(fieldTypePsiClass, "$prefix.${keyDefinition.name}", module)
                keys += nestedSourcesKeyCollector.collectKeys()
                relatedSourceFilesSet.addAll(nestedSourcesKeyCollector.relatedSourceFiles)
              }
            }
            else -> {
              createKey(keyDefinition, MetaConfigKey.AccessType.NORMAL, prefix)?.let { keys[it.name] = it }
            }
          }
        }
      }
    }

    return keys
  }

  private fun collectKeyDefinitions(): List<SpringBootKeyDefinition> {
    // When a binding constructor is found, only its parameters define keys, and getters and
    // setters are ignored.
    val constructor = SpringBootConfigKeyPathBeanPropertyResolver.getBindingConstructor(configPsiClass, module, null)
    return if (constructor != null) {
      collectDefinitionsFromConstructor(constructor)
    }
    else {
      collectDefinitionsFromProperties()
    }
  }

  private fun collectDefinitionsFromConstructor(constructor: PsiMethod): List<SpringBootKeyDefinition> {
    val destination = mutableListOf<SpringBootKeyDefinition>()
    for (constructorParameter in constructor.parameterList.parameters) {
      // The resolver's binding name takes precedence over the parameter's own name. Either one is
      // normalized by toKeyName.
      val bindingName = keyResolver.getBindingName(constructorParameter) ?: constructorParameter.name
      val keyName = bindingName.toKeyName()
      val beanProperty = SpringBootConfigKeyPathBeanPropertyResolver.ParameterBeanProperty(constructor, constructorParameter)
      val lazyDefaultValue = lazy {
        getDefaultValue(keyName, beanProperty)
      }
      // Member pointers are gathered now. The deprecation check that reads them runs only when
      // first requested.
      val keyRelatedPsiMembers = getKeyRelatedPsiElements(keyName, content)
      destination.add(SpringBootKeyDefinition(
        name = keyName,
        type = constructorParameter.type,
        defaultValue = lazyDefaultValue,
        definingElement = constructorParameter,
        deprecation = lazy { getDeprecation(keyName, keyRelatedPsiMembers) },
        descriptionText = additionalKeys[keyName]?.descriptionText ?: getDescription(content.fields[keyName]),
        containingClass = configPsiClass))
    }
    return destination
  }
  
  private fun collectDefinitionsFromProperties(): List<SpringBootKeyDefinition> {
    val destination = mutableListOf<SpringBootKeyDefinition>()
    for ((getterKeyName, getter) in content.getters) {
      val setters = content.setters
      val setter = setters[getterKeyName]
      // A getter without a matching setter is kept only when setterCanBeOmitted allows it.
      // Otherwise the property cannot be bound and yields no key.
      if (!setterCanBeOmitted(getterKeyName, getter) && setter == null) continue
      val field = content.fields[getterKeyName]
      // The backing field's binding name, if any, renames the key. Without a field, the
      // getter-derived name is used.
      val keyName = if (field != null) {
        val bindingName = keyResolver.getBindingName(field) ?: getterKeyName
        bindingName.toKeyName() ?: getterKeyName
      }
      else getterKeyName
      val beanProperty = BeanProperty.createBeanProperty(getter)
      val lazyDefaultValue = lazy {
        getDefaultValue(keyName, beanProperty)
      }
      val keyRelatedPsiMembers = getKeyRelatedPsiElements(keyName, content)
      destination.add(SpringBootKeyDefinition(
        name = keyName,
        type = getter.returnType!!,
        defaultValue = lazyDefaultValue,
        descriptionText = additionalKeys[keyName]?.descriptionText ?: getDescription(field),
        deprecation = lazy { getDeprecation(keyName, keyRelatedPsiMembers) },
        definingElement = (setter ?: getter),
        containingClass = configPsiClass))
    }

    return destination
  }
  
  private fun setterCanBeOmitted(keyName: String, getter: PsiMethod): Boolean {
    // A read-only property still counts when its field is initialized and the value is a
    // collection, a map or a nested config class. An example is a List field created in its
    // initializer with only a getter.
    if (!hasInitializer(content.fields[keyName])) return false
    val keyType = getter.returnType as? PsiClassType ?: return false
    val keyTypePsiClass = keyType.resolve() ?: return false
    return (isCollection(keyTypePsiClass) || isMap(keyTypePsiClass)) || isNestedConfigDeclaration(getter, configPsiClass, keyTypePsiClass)
  }

  private fun hasInitializer(psiField: PsiField?): Boolean {
    // The UAST view is checked as well, for fields whose Java PSI reports no initializer.
    return psiField?.initializer != null ||
                       (psiField?.toUElement(UField::class.java) as? UField)?.uastInitializer != null
  }

  private fun getDefaultValue(keyName: String, beanProperty: BeanProperty?): String? {
    // A default coming from additionalKeys wins. Otherwise the resolver computes one from the bean
    // property, and a null property gives null.
    val defaultValueFromAnno = additionalKeys[keyName]?.defaultValue?.value
    return defaultValueFromAnno ?: beanProperty?.let {
      keyResolver.getDefaultValue(it)
    }
  }

  private fun getDescription(psiField: PsiField?): DescriptionText {
    if (psiField == null) return DescriptionText.NONE
    // Extractors are asked in extension-list order, and the first non-null description is used.
    val description = SpringBootConfigKeyDescriptionExtractor.EP_NAME.extensionList.firstNotNullOfOrNull { extractor ->
      extractor.extractDescription(psiField)
    }
    return description ?: DescriptionText.NONE
  }

  private fun createNestedSourcesKeyCollector(
    keyTypePsiClass: PsiClass,
    prefix: String,
    keyDeclarationModule: Module,
  ): SourcesKeyCollector {
    // The nested class's own module is used only as the declaration module. The resolution module
    // passed on stays the same as the parent's.
    val resolutionModule = ModuleUtilCore.findModuleForPsiElement(keyTypePsiClass) ?: keyDeclarationModule
    return SourcesKeyCollector(
      prefix = prefix,
      configPsiClass = keyTypePsiClass,
      configClassModule = resolutionModule,
      keyResolver = keyResolver,
      additionalKeys = additionalKeys,
      keyHints = keyHints,
      module = module,
      visitedClasses = visitedClasses
    )
  }

  private fun createKey(keyDefinition: SpringBootKeyDefinition, accessType: MetaConfigKey.AccessType, prefix: String): SpringBootMetaConfigKey? {
    val configKeyName = getConfigKeyName(prefix, keyDefinition.name)
    // No key is produced when the definition has no containing class or that class has no
    // qualified name.
    val containingClass = keyDefinition.containingClass ?: return null

    val sourceClassName = containingClass.qualifiedName ?: return null

    val declarationElement: PsiElement = createDeclarationElement(keyDefinition, configKeyName, containingClass, sourceClassName)
    // Value and key hints are looked up by the full dotted key name, so they must be registered
    // under prefixed names.
    val (valueHint, keyHint) = getKeyHints(keyHints, configKeyName, accessType)
    return SpringBootMetaConfigKey(
      declarationElement,
      MetaConfigKey.DeclarationResolveResult.PROPERTY,
      configKeyName,
      keyDefinition.descriptionText,
      keyDefinition.defaultValue,
      keyDefinition.deprecation,
      keyDefinition.type,
      accessType,
      valueHint,
      keyHint,
      keyResolver,
      keyDefinition.containingClass.getDeclarationTypeName(),
      null,
      containingClass.project
    )
  }

  private fun createDeclarationElement(
    keyDefinition: SpringBootKeyDefinition,
    configKeyName: String,
    sourceTypeClass: PsiClass,
    sourceTypeText: String
  ): PsiElement {
    val element = SpringBootConfigKeyDeclarationPsiElement(null, { sourceTypeClass }, { keyDefinition.definingElement }, configKeyName, sourceTypeText, keyDefinition.type)
    // The declaring class's module is attached so that documentation lookups for the key resolve
    // in that module.
    element.putUserData(ConfigKeyDocumentationProviderBase.CONFIG_KEY_DECLARATION_MODULE, configClassModule)
    return element
  }

  /**
   * With an empty prefix the key stands alone. For example, "spring.datasource" and "url" give
   * "spring.datasource.url", while "" and "url" give "url".
   */
  private fun getConfigKeyName(prefix: String, key: String): String = if (prefix.isNotEmpty()) "$prefix.${key.toKeyName()}" else key.toKeyName()

  /**
   * Returns up to three pointers: field, getter and setter, for whichever exist under this key
   * name.
   */
  private fun getKeyRelatedPsiElements(keyName: String, content: ClassContent): List<SmartPsiElementPointer<PsiModifierListOwner>> {
    val keyRelatedPsiMemberPointers = mutableListOf<SmartPsiElementPointer<PsiModifierListOwner>>()
    content.fields[keyName]?.let { psiField ->
      keyRelatedPsiMemberPointers.add(psiField.createSmartPointer())
    }
    content.getters[keyName]?.let { getter ->
      keyRelatedPsiMemberPointers.add(getter.createSmartPointer())
    }
    content.setters[keyName]?.let { setter ->
      keyRelatedPsiMemberPointers.add(setter.createSmartPointer())
    }
    return keyRelatedPsiMemberPointers
  }

  private fun getDeprecation(keyName: String, keyRelatedPsiElements: List<SmartPsiElementPointer<PsiModifierListOwner>>): Deprecation {
    // For records, the annotation is read from the record component that matches the field.
    // Otherwise it is read from the getter.
    val annotatedMember = when (configPsiClass.isRecord) {
      true -> content.fields[keyName]?.let(JavaPsiRecordUtil::getComponentForField)
      else -> content.getters[keyName]
    }
    val annotation = annotatedMember?.getAnnotation("org.springframework.boot.context.properties.DeprecatedConfigurationProperty")
    val springAnnoDeprecation = annotation?.let {
      val reason = annotation.getDeclaredAttributeValueAsString("reason")?.let(::DescriptionText) ?: DescriptionText.NONE
      val replacement = annotation.getDeclaredAttributeValueAsString("replacement")
      Deprecation(reason, replacement)
    }
    // The Spring deprecation annotation wins, and it keeps its reason and replacement. A missing
    // reason becomes NONE.
    if (springAnnoDeprecation != null) return springAnnoDeprecation
    val keyRelatedElementHasDeprecation = keyRelatedPsiElements.any { it.element?.hasAnnotation("java.lang.Deprecated") == true }
    // A java.lang.Deprecated on any related member, or on the whole class, marks the key
    // deprecated without a reason.
    val hasDeprecated = keyRelatedElementHasDeprecation ||
                        configPsiClass.hasAnnotation("java.lang.Deprecated")
    if (!hasDeprecated) return Deprecation.NOT_DEPRECATED
    return Deprecation.DEPRECATED_WITHOUT_REASON
  }

  private fun isPrimitiveType(fieldType: PsiType): Boolean = fieldType is PsiPrimitiveType || TypeConversionUtil.isPrimitiveWrapper(fieldType)

  /**
   * Only these exact interface names match. ArrayList or HashMap property types fall through to
   * the nested check or become NORMAL keys.
   */
  private fun isCollection(fieldPsiClass: PsiClass): Boolean = listOf("java.util.List", "java.util.Set", "java.util.Collection").contains(fieldPsiClass.qualifiedName)
  private fun isArray(fieldType: PsiType): Boolean = fieldType is PsiArrayType
  private fun isMap(fieldPsiClass: PsiClass): Boolean = fieldPsiClass.qualifiedName == "java.util.Map"

  private fun isNestedConfigDeclaration(definingElement: PsiElement, parentPsiClass: PsiClass, fieldTypePsiClass: PsiClass): Boolean {
    // Enums are never treated as nested. The backing field is then found: by parameter name, by a
    // setter's parameter name or light-element identifier, or by a getter's key name. With no
    // field the answer is false.
    if (fieldTypePsiClass.isEnum) return false
    val psiField = when (definingElement) {
      is PsiParameter -> {
        parentPsiClass.allFields.firstOrNull { it.name == definingElement.name }
      }
      is PsiMethod -> {
        if (definingElement.isSetter) {
          parentPsiClass.allFields.firstOrNull { field ->
            field.name == definingElement.parameterList.parameters[0].name ||
              (definingElement is LightElement && field.name == definingElement.nameIdentifier?.text) }
        }
        else {
          content.fields[definingElement.keyNameByGetterOrSetter]
        }
      }
      else -> null
    } ?: return false
    // The type is nested when its field carries NestedConfigurationProperty, or when the type is
    // declared inside the parent class or one of its superclasses.
    if (psiField.hasAnnotation("org.springframework.boot.context.properties.NestedConfigurationProperty")
        || fieldTypePsiClass.containingClass == parentPsiClass
        || InheritanceUtil.getSuperClasses(parentPsiClass).any { it == fieldTypePsiClass.containingClass }) return true
    // Failing that, the type still counts when its enclosing class has ConfigurationProperties, or
    // when the class itself belongs to the project.
    return fieldTypePsiClass.containingClass?.hasAnnotation("org.springframework.boot.context.properties.ConfigurationProperties") == true ||
           this.isInProject(fieldTypePsiClass)
  }

  private fun isNonStaticNestedClass(psiClass: PsiClass): Boolean {
    // doCollectKeys skips such inner classes entirely, even after they pass the nested test.
    return psiClass.containingClass != null && !psiClass.hasModifierProperty(PsiModifier.STATIC)
  }

  private fun isInProject(psiClass: PsiClass): Boolean {
    return psiClass.manager.isInProject(psiClass)
  }
}
