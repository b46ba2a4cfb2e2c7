/*
 * Holds the Spring Boot icon, loaded from /icons/springBoot.svg relative to this class.
 */
package com.intellij.spring.boot;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringBootApiIcons {
  public static final Icon SpringBoot = IconLoader.getIcon("/icons/springBoot.svg", SpringBootApiIcons.class);
}
