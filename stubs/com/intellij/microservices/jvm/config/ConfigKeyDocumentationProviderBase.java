// Stand-in for the microservices plug-in's documentation of configuration keys: the key under which
// a key's declaration keeps the module it was read for, and what a configuration file kind tells
// it (its key manager, the key an element names).
package com.intellij.microservices.jvm.config;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;

public abstract class ConfigKeyDocumentationProviderBase {
  public static final Key<Module> CONFIG_KEY_DECLARATION_MODULE = Key.create("CONFIG_KEY_DECLARATION_MODULE");

  protected abstract @org.jetbrains.annotations.NotNull MetaConfigKeyManager getConfigManager();

  /** The key an element of a configuration file names, else null. */
  protected abstract @org.jetbrains.annotations.Nullable String getConfigKey(com.intellij.psi.PsiElement configKeyElement);
}
