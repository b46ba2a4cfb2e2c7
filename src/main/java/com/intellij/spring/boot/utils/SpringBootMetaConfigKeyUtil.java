/*
 * Merges several metadata entries for one configuration key into a single `MetaConfigKey`,
 * returning null for an empty list.
 */
package com.intellij.spring.boot.utils;

import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.openapi.project.Project;
import com.intellij.spring.boot.application.metadata.SpringBootMetaConfigKey;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SpringBootMetaConfigKeyUtil {

  @Nullable
  public static MetaConfigKey joinKeys(List<? extends MetaConfigKey> allKeys, Project project) {
    if (allKeys.isEmpty()) return null;
    MetaConfigKey first = allKeys.getFirst();
    // The first key is returned as-is for a single key, or when any key is not a
    // `SpringBootMetaConfigKey`; only an all-Spring-Boot list of two or more keys is merged into a
    // new combined key.
    if (allKeys.size() == 1 || ContainerUtil.exists(allKeys, it -> !(it instanceof SpringBootMetaConfigKey))) {
      return first;
    }
    // all keys are SpringBootMetaConfigKey here
    @SuppressWarnings("unchecked")
    List<SpringBootMetaConfigKey> springBootKeys = (List<SpringBootMetaConfigKey>)allKeys;
    return new SpringBootMetaConfigKey(springBootKeys, project);
  }

}
