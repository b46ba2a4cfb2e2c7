// Stand-in for the properties plug-in's property reference whose key may start with a prefix given
// at run time (an EL or scriptlet expression in the key).
package com.intellij.lang.properties;

import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrefixBasedPropertyReference extends PropertyReference {
  private final boolean myDynamicPrefix;

  public PrefixBasedPropertyReference(@NotNull String key, @NotNull PsiElement element, @Nullable String bundleName, boolean soft,
                                      TextRange range) {
    super(key, element, bundleName, soft, range);
    myDynamicPrefix = key.contains("${") || key.contains("#{") || key.contains("<%");
  }

  /** Whether the key is made at run time, so that it can't be looked up here. */
  public boolean isDynamicPrefix() {
    return myDynamicPrefix;
  }
}
