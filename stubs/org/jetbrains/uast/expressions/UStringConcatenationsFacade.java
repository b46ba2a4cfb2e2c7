// Stand-in for UAST's view of a string made of operands: its operands, the literals among them that
// can take an injection, and placeholders for the operands that are no literal. A string is one
// literal, or a concatenation of operands; a literal that is an operand of a concatenation has no view
// of its own (the concatenation's view holds it).
package org.jetbrains.uast.expressions;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiPolyadicExpression;
import kotlin.Pair;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastContextKt;

import java.util.ArrayList;
import java.util.List;

public final class UStringConcatenationsFacade {
  private final List<PsiElement> myOperands;

  private UStringConcatenationsFacade(@NotNull List<PsiElement> operands) {
    myOperands = operands;
  }

  public static @Nullable UStringConcatenationsFacade getConcatenationsFacade(@NotNull PsiElement context) {
    if (context instanceof PsiPolyadicExpression concatenation) {
      List<PsiElement> operands = List.of(concatenation.getOperands());
      boolean joinsStrings = operands.stream().anyMatch(operand -> UastContextKt.toUElement(operand, UInjectionHost.class) != null);
      return joinsStrings ? new UStringConcatenationsFacade(operands) : null;
    }
    if (context.getParent() instanceof PsiPolyadicExpression) return null;
    return UastContextKt.toUElement(context, UInjectionHost.class) == null ? null : new UStringConcatenationsFacade(List.of(context));
  }

  /** The operands; one that UAST has no expression for stands as an expression of its source. */
  public @NotNull Sequence<UExpression> getUastOperands() {
    List<UExpression> operands = new ArrayList<>();
    for (PsiElement operand : myOperands) {
      UExpression expression = UastContextKt.toUElement(operand, UExpression.class);
      operands.add(expression != null ? expression : () -> operand);
    }
    return kotlin.collections.CollectionsKt.asSequence(operands);
  }

  public @NotNull Sequence<PsiLanguageInjectionHost> getPsiLanguageInjectionHosts() {
    List<PsiLanguageInjectionHost> hosts = new ArrayList<>();
    for (PsiElement operand : myOperands) {
      UInjectionHost host = UastContextKt.toUElement(operand, UInjectionHost.class);
      if (host != null && host.getPsiLanguageInjectionHost() != null) hosts.add(host.getPsiLanguageInjectionHost());
    }
    return kotlin.collections.CollectionsKt.asSequence(hosts);
  }

  /**
   * Placeholders for the operands that are no literal, by their range in the whole string (the joined texts of the
   * literals between their quotes): an empty range where the operand stands, with the operand's text.
   */
  public @NotNull List<Pair<TextRange, String>> getPlaceholders() {
    List<Pair<TextRange, String>> placeholders = new ArrayList<>();
    int offset = 0;
    for (PsiElement operand : myOperands) {
      UInjectionHost host = UastContextKt.toUElement(operand, UInjectionHost.class);
      if (host == null) placeholders.add(new Pair<>(new TextRange(offset, offset), operand.getText()));
      else offset += operand.getTextLength() - 2;
    }
    return placeholders;
  }
}
