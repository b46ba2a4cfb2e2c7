/*
 * Container node whose only accessor returns QlHqlSearchSpecification nodes as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QlHqlSearchSpecifications extends QlCompositeElement {
  @NotNull List<QlHqlSearchSpecification> getHqlSearchSpecificationList();
}
