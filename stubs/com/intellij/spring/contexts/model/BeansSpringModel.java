// Stand-in for the Spring plug-in's model of a given set of beans, computed on first use.
package com.intellij.spring.contexts.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public class BeansSpringModel implements CommonSpringModel {
  private final Module myModule;
  private final NotNullLazyValue<? extends Collection<? extends CommonSpringBean>> myBeans;

  public BeansSpringModel(@NotNull Module module, @NotNull NotNullLazyValue<? extends Collection<? extends CommonSpringBean>> beans) {
    myModule = module;
    myBeans = beans;
  }

  public @NotNull Module getModule() {
    return myModule;
  }

  @Override
  public @NotNull Collection<? extends CommonSpringBean> getAllCommonBeans() {
    return myBeans.get();
  }
}
