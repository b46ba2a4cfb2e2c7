// Stand-in for the microservices plug-in's documentation of configuration keys: the key under which
// a key's declaration keeps the module it was read for.
package com.intellij.microservices.jvm.config;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;

public abstract class ConfigKeyDocumentationProviderBase {
  public static final Key<Module> CONFIG_KEY_DECLARATION_MODULE = Key.create("CONFIG_KEY_DECLARATION_MODULE");
}
