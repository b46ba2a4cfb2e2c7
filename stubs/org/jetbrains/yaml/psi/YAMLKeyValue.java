// Stand-in for the YAML plug-in's PSI: one "key: value" pair of a mapping.
package org.jetbrains.yaml.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface YAMLKeyValue extends YAMLPsiElement {
  @NotNull String getKeyText();

  @Nullable YAMLValue getValue();
}
