package com.intellij.spring.boot.model.properties;

import com.intellij.psi.PsiClass;
import com.intellij.spring.boot.model.properties.jam.ConfigurationProperties;
import com.intellij.spring.model.CommonSpringBean;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the beans Spring Boot registers for {@code @ConfigurationProperties} classes that are enabled
 * ({@code @EnableConfigurationProperties}) or scanned ({@code @ConfigurationPropertiesScan}).
 */
public final class ConfigurationPropertiesDiscoverer {
  private ConfigurationPropertiesDiscoverer() {
  }

  /**
   * The bean of the class. From Boot 1.4 on it is named "prefix-fully.qualified.Name" (the class name
   * alone without a prefix); before, by the class name.
   */
  public static @NotNull CommonSpringBean createConfigurationPropertiesBean(@NotNull ConfigurationProperties configurationProperties,
                                                                            @NotNull PsiClass psiClass,
                                                                            boolean atLeast14) {
    String className = psiClass.getQualifiedName();
    String prefix = configurationProperties.getValueOrPrefix();
    String name = atLeast14 && prefix != null && !prefix.isEmpty() ? prefix + "-" + className : className;
    return new ConfigurationPropertiesBean(name, psiClass);
  }

  private record ConfigurationPropertiesBean(String getBeanName, PsiClass getBeanClass) implements CommonSpringBean {
    @Override
    public String toString() {
      return getBeanName;
    }
  }
}
