// Stand-in for UAST's named expression: an attribute of an annotation with its value.
package org.jetbrains.uast;

import org.jetbrains.annotations.Nullable;

public interface UNamedExpression extends UElement {
  /** The attribute's name; null for the lone value of the attribute "value". */
  @Nullable String getName();
}
