// Stand-in for the Spring plug-in's scan of packages for beans.
package com.intellij.spring.model.xml.context;

import com.intellij.openapi.module.Module;
import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface SpringBeansPackagesScan {
  /** The beans the scan finds in the module (in its tests too when includeTests). */
  @NotNull Collection<? extends CommonSpringBean> getScannedElements(@NotNull Module module, boolean includeTests);
}
