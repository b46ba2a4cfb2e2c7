package com.intellij.spring.boot.application.metadata;

import com.intellij.microservices.jvm.config.MetaConfigKeyManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Key;

/**
 * The config keys of Spring Boot application configuration files.
 */
public abstract class SpringBootApplicationMetaConfigKeyManager extends MetaConfigKeyManager {
  /**
   * Set on a file that is no application configuration file but whose keys are read as such (for
   * example properties injected into a test annotation).
   */
  public static final Key<Boolean> ELEMENT_IN_EXTERNAL_CONTEXT = Key.create("SPRING_BOOT_ELEMENT_IN_EXTERNAL_CONTEXT");

  public static SpringBootApplicationMetaConfigKeyManager getInstance() {
    return ApplicationManager.getApplication().getService(SpringBootApplicationMetaConfigKeyManager.class);
  }
}
