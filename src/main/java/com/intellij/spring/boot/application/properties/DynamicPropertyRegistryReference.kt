package com.intellij.spring.boot.application.properties

import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager

/**
 * The key name a test registers with `DynamicPropertyRegistry.add(key, ...)`: it resolves to the
 * declaration of the module's configuration key of that name, and offers the module's key names.
 */
class DynamicPropertyRegistryReference(private val host: PsiElement, private val keyName: String) : PsiReference {
  override fun getElement(): PsiElement = host

  override fun getRangeInElement(): TextRange = ElementManipulators.getValueTextRange(host)

  override fun resolve(): PsiElement? {
    val module = ModuleUtilCore.findModuleForPsiElement(host) ?: return null
    val manager = SpringBootApplicationMetaConfigKeyManager.getInstance()
    val binder = manager.getConfigKeyNameBinder(module)
    return manager.getAllMetaConfigKeys(module).firstOrNull { binder.bindsToKeyProperty(it.name, keyName) }?.declaration
  }

  override fun getVariants(): Array<Any> {
    val module = ModuleUtilCore.findModuleForPsiElement(host) ?: return emptyArray()
    return SpringBootApplicationMetaConfigKeyManager.getInstance().getAllMetaConfigKeys(module).map { it.name }.toTypedArray()
  }
}
