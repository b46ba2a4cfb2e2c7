// Stand-in for the Spring plug-in's provider of the models a test context gets without declaring them
// (extension point com.intellij.spring.testingImplicitContextsProvider).
package com.intellij.spring.model.jam.testContexts;

import com.intellij.openapi.module.Module;
import com.intellij.spring.CommonSpringModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Set;

public abstract class SpringTestingImplicitContextsProvider {
  public abstract @NotNull Collection<CommonSpringModel> getModels(@Nullable Module module,
                                                                   @NotNull ContextConfiguration configuration,
                                                                   @NotNull Set<String> activeProfiles);
}
