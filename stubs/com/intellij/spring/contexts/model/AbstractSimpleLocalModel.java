// Stand-in for the Spring plug-in's simple local model: its beans are those of its package scans.
package com.intellij.spring.contexts.model;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.xml.context.SpringBeansPackagesScan;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractSimpleLocalModel<T> implements LocalModel<T> {
  @Override
  public @NotNull Collection<? extends CommonSpringBean> getAllCommonBeans() {
    List<CommonSpringBean> beans = new ArrayList<>();
    for (SpringBeansPackagesScan scan : getPackagesScans()) beans.addAll(scan.getScannedElements(getModule(), true));
    return beans;
  }
}
