// Stand-in for UAST's qualified reference: receiver.selector.
package org.jetbrains.uast;

import org.jetbrains.annotations.NotNull;

public interface UQualifiedReferenceExpression extends UReferenceExpression {
  @NotNull UExpression getSelector();
}
