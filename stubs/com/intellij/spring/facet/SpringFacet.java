// Stand-in for the Spring plug-in's facet: a module has it when it has the Spring core library.
package com.intellij.spring.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.java.library.JavaLibraryUtil;

public final class SpringFacet {
  public static final FacetTypeId<SpringFacet> FACET_TYPE_ID =
    new FacetTypeId<>("spring", module -> JavaLibraryUtil.hasLibraryClass(module, "org.springframework.core.SpringVersion"));

  private SpringFacet() {
  }
}
