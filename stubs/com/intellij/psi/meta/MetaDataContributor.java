// Stand-in for the IDE host's metadata contributor (extension point "metaDataContributor").
package com.intellij.psi.meta;

import org.jetbrains.annotations.NotNull;

public interface MetaDataContributor {
  void contributeMetaData(@NotNull MetaDataRegistrar registrar);
}
