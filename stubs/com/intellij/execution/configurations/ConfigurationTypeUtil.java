// Stand-in for the IDE host's look-up of a run configuration type among the registered ones.
package com.intellij.execution.configurations;

import com.intellij.openapi.extensions.ExtensionPointName;

public final class ConfigurationTypeUtil {
  public static final ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE_EP = ExtensionPointName.create("com.intellij.configurationType");

  public static <T extends ConfigurationType> T findConfigurationType(Class<T> typeClass) {
    for (ConfigurationType type : CONFIGURATION_TYPE_EP.getExtensionList()) {
      if (typeClass.isInstance(type)) return typeClass.cast(type);
    }
    throw new IllegalStateException("Configuration type " + typeClass.getName() + " is not registered");
  }
}
