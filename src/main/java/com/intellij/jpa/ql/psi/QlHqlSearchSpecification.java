/*
 * Composite node whose one accessor returns an identifier declared non-null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlHqlSearchSpecification extends QlCompositeElement {
  @NotNull QlIdentifier getIdentifier();
}
