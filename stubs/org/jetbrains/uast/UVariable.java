// Stand-in for UAST's variable.
package org.jetbrains.uast;

import org.jetbrains.annotations.Nullable;

public interface UVariable extends UElement {
  @Nullable UExpression getUastInitializer();
}
