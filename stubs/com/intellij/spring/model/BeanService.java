// Stand-in for the Spring plug-in's bean service: the pointers of beans (here the beans themselves).
package com.intellij.spring.model;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public final class BeanService {
  private static final BeanService INSTANCE = new BeanService();

  public static @NotNull BeanService getInstance() {
    return INSTANCE;
  }

  public @NotNull List<CommonSpringBean> mapSpringBeans(@NotNull Collection<? extends CommonSpringBean> beans) {
    return List.copyOf(beans);
  }
}
