// Stand-in for UAST's view of a string made of operands: its operands, the literals among them that
// can take an injection, and placeholders for the operands that are no literal. The stand-in's Java
// PSI has no concatenations, so a string is one literal.
package org.jetbrains.uast.expressions;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import kotlin.Pair;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastContextKt;

import java.util.List;

public final class UStringConcatenationsFacade {
  private final UInjectionHost myLiteral;

  private UStringConcatenationsFacade(@NotNull UInjectionHost literal) {
    myLiteral = literal;
  }

  public static @Nullable UStringConcatenationsFacade getConcatenationsFacade(@NotNull PsiElement context) {
    UInjectionHost literal = UastContextKt.toUElement(context, UInjectionHost.class);
    return literal == null ? null : new UStringConcatenationsFacade(literal);
  }

  public @NotNull Sequence<UExpression> getUastOperands() {
    return SequencesKt.sequenceOf(myLiteral);
  }

  public @NotNull Sequence<PsiLanguageInjectionHost> getPsiLanguageInjectionHosts() {
    PsiLanguageInjectionHost host = myLiteral.getPsiLanguageInjectionHost();
    return host == null ? SequencesKt.emptySequence() : SequencesKt.sequenceOf(host);
  }

  /** Placeholders for the operands that are no literal, by their range in the whole string. */
  public @NotNull List<Pair<TextRange, String>> getPlaceholders() {
    return List.of();
  }
}
