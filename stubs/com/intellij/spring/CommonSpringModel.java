// Stand-in for the Spring plug-in's model of a context: its beans.
package com.intellij.spring;

import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface CommonSpringModel {
  @NotNull Collection<? extends CommonSpringBean> getAllCommonBeans();
}
