// Stand-in for the Spring plug-in's local model: the model of one configuration (a class, an XML file).
package com.intellij.spring.contexts.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.contexts.model.graph.LocalModelDependency;
import com.intellij.spring.model.xml.context.SpringBeansPackagesScan;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Set;

public interface LocalModel<T> extends CommonSpringModel {
  @NotNull T getConfig();

  @NotNull Module getModule();

  @NotNull Set<Pair<LocalModel<?>, LocalModelDependency>> getDependentLocalModels();

  /** The package scans the configuration declares. */
  @NotNull List<SpringBeansPackagesScan> getPackagesScans();
}
