package com.intellij.spring.boot.application.metadata

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.microservices.jvm.config.MetaConfigKey
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PropertyUtilBase

/**
 * A key found in sources or in additional metadata, before it becomes a [SpringBootMetaConfigKey]:
 * [name] is the key name relative to its class's prefix.
 */
data class SpringBootKeyDefinition(
  val name: String,
  val type: PsiType,
  val defaultValue: Lazy<String?>,
  val definingElement: PsiElement,
  val deprecation: Lazy<MetaConfigKey.Deprecation>,
  val descriptionText: MetaConfigKey.DescriptionText,
  val containingClass: PsiClass?,
)

/** The keys collected from a module's sources and the files they came from. */
class SpringBootConfigKeyLocations(val files: Collection<PsiElement>, val keys: List<MetaConfigKey>)

/** The fields, getters and setters of a configuration class (its supers' too), each under its key name. */
class ClassContent(
  val fields: Map<String, PsiField>,
  val getters: Map<String, PsiMethod>,
  val setters: Map<String, PsiMethod>,
)

/**
 * The non-static fields and the non-static simple getters and setters of [psiClass], keyed by the key
 * name of their property ("maxSize" and getMaxSize() under "max-size"). A member of the class itself
 * wins over one of the same name inherited.
 */
fun buildClassContent(psiClass: PsiClass): ClassContent {
  val fields = linkedMapOf<String, PsiField>()
  for (field in psiClass.allFields) {
    if (field.hasModifierProperty(PsiModifier.STATIC)) continue
    fields.putIfAbsent(field.name.toKeyName(), field)
  }
  val getters = linkedMapOf<String, PsiMethod>()
  val setters = linkedMapOf<String, PsiMethod>()
  for (method in psiClass.allMethods) {
    if (method.hasModifierProperty(PsiModifier.STATIC)) continue
    when {
      PropertyUtilBase.isSimplePropertyGetter(method) -> getters.putIfAbsent(method.keyNameByGetterOrSetter, method)
      method.isSetter -> setters.putIfAbsent(method.keyNameByGetterOrSetter, method)
    }
  }
  return ClassContent(fields, getters, setters)
}

/** Whether the method is a simple property setter: setX with one parameter. */
val PsiMethod.isSetter: Boolean
  get() = PropertyUtilBase.isSimplePropertySetter(this)

/** The key name of the property a getter or setter stands for: getMaxSize() and setMaxSize(..) give "max-size". */
val PsiMethod.keyNameByGetterOrSetter: String
  get() = PropertyUtilBase.getPropertyName(this).toKeyName()

/** The text of the attribute's value as written (a string literal without its quotes), else null. */
fun PsiAnnotation.getDeclaredAttributeValueAsString(attributeName: String): String? {
  if (findDeclaredAttributeValue(attributeName) == null) return null
  return AnnotationUtil.getStringAttributeValue(this, attributeName)
}

/**
 * The value and key hints of a key, as the metadata JSON gives them: a map key's under "name.values"
 * and "name.keys", any other key's value hint under its name. A missing hint is [MetaConfigKey.ItemHint.NONE].
 */
fun getKeyHints(hints: Map<String, MetaConfigKey.ItemHint>,
                name: String,
                accessType: MetaConfigKey.AccessType): Pair<MetaConfigKey.ItemHint, MetaConfigKey.ItemHint> {
  if (accessType == MetaConfigKey.AccessType.MAP || accessType == MetaConfigKey.AccessType.ENUM_MAP) {
    return (hints["$name.values"] ?: MetaConfigKey.ItemHint.NONE) to (hints["$name.keys"] ?: MetaConfigKey.ItemHint.NONE)
  }
  return (hints[name] ?: MetaConfigKey.ItemHint.NONE) to MetaConfigKey.ItemHint.NONE
}

/**
 * What a language adds to the keys of a module's sources: the configuration files read, key
 * definitions beside the classes (additional metadata) and hints, each under its full key name.
 */
interface SpringBootLanguageSpecificBridge {
  fun collectKeysInModule(module: Module, scope: GlobalSearchScope): ModuleKeys

  class ModuleKeys(
    val configFiles: List<PsiElement>,
    val additionalKeyDefinitions: Map<String, SpringBootKeyDefinition>,
    val keyHints: Map<String, MetaConfigKey.ItemHint>,
  )

  companion object {
    val EP_NAME: ExtensionPointName<SpringBootLanguageSpecificBridge> =
      ExtensionPointName.create("com.intellij.spring.boot.languageSpecificBridge")
  }
}
