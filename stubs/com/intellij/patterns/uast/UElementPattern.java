// Stand-in for the IDE host's patterns of UAST elements: an element of a class that meets every
// condition added (on its source PSI, on the call it is an argument of, on a call's method and receiver).
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.ObjectPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;

import java.util.List;
import java.util.Objects;

public class UElementPattern<T extends UElement> extends ObjectPattern<T, UElementPattern<T>> {
  public UElementPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  public @NotNull UElementPattern<T> withSourcePsiCondition(@NotNull PatternCondition<PsiElement> condition) {
    return and((element, context) -> element.getSourcePsi() != null && condition.accepts(element.getSourcePsi(), context));
  }

  /** An expression that is argument index of a call the pattern accepts. */
  public @NotNull UElementPattern<T> callParameter(int index, @NotNull ElementPattern<? extends UCallExpression> call) {
    return and((element, context) -> {
      if (!(element.getUastParent() instanceof UCallExpression parent)) return false;
      List<UExpression> arguments = parent.getValueArguments();
      return index < arguments.size() && arguments.get(index) == element && call.accepts(parent, context);
    });
  }

  /** A call of a method of the name. */
  public @NotNull UElementPattern<T> withMethodName(@NotNull String name) {
    return and((element, context) -> element instanceof UCallExpression call && Objects.equals(name, call.getMethodName()));
  }

  /** A call whose receiver's class the pattern accepts. */
  public @NotNull UElementPattern<T> withReceiver(@NotNull ElementPattern<?> receiverClass) {
    return and((element, context) -> element instanceof UCallExpression call && call.getReceiverType() instanceof PsiClassType type &&
                                     receiverClass.accepts(type.resolve(), context));
  }
}
