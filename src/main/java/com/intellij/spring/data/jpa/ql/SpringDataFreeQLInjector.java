/*
 * Injects a query language into string literals that are the query text of Spring Data JPA query
 * annotations. The entry point, getLanguagesToInject, takes a literal or string concatenation and
 * checks the annotation attribute holding it on the first literal only. It then picks Spring Data
 * QL or SQL and registers every literal of the concatenation as one injected document. Inside each
 * literal, SpEL expressions written as #{...} are found by a bracket-balancing scan and masked
 * with placeholder text, so the query parser never sees them.
 */
package com.intellij.spring.data.jpa.ql;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.lang.injection.MultiHostRegistrarPlaceholderHelper;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.spring.data.jpa.ql.language.SpringDataQLLanguage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UAnnotationUtils;
import org.jetbrains.uast.UPolyadicExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastFacade;
import org.jetbrains.uast.expressions.UInjectionHost;
import org.jetbrains.uast.expressions.UStringConcatenationsFacade;
import org.jetbrains.uast.util.ClassSet;

public final class SpringDataFreeQLInjector implements MultiHostInjector {

  @NonNls public static final String QUERY_ANNOTATION = "org.springframework.data.jpa.repository.Query";
  @NonNls public static final String NATIVE_QUERY_ANNOTATION = "org.springframework.data.jpa.repository.NativeQuery";
  public static final Set<String> QUERY_ANNOTATIONS = Set.of(QUERY_ANNOTATION, NATIVE_QUERY_ANNOTATION);

  private static final @NotNull ClassSet<@NotNull PsiElement> SOURCE_TYPES =
    UastFacade.INSTANCE.getPossiblePsiSourceTypes(UInjectionHost.class, UPolyadicExpression.class);

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
    // Injection runs only while the Ultimate plugin is disabled, and only for hosts whose PSI
    // class is in SOURCE_TYPES.
    if (!PluginManagerCore.isDisabled(PluginManagerCore.ULTIMATE_PLUGIN_ID) || !SOURCE_TYPES.contains(host.getClass())) return;
    var concatenationsFacade = UStringConcatenationsFacade.getConcatenationsFacade(host);
    if (concatenationsFacade == null) return;
    var operands = concatenationsFacade.getUastOperands();
    if (!operands.iterator().hasNext()) return;
    var hosts = concatenationsFacade.getPsiLanguageInjectionHosts();
    var theFirstHost = SequencesKt.firstOrNull(hosts);
    if (theFirstHost == null) return;
    // The annotation, attribute and language are judged from the first literal alone, and every
    // literal of the concatenation then gets that same language.
    if (!isQueryAnnotationHost(theFirstHost)) return;
    var languageToInject = getLanguageToInject(theFirstHost);
    // A null here also covers SQL when no language with the ID "SQL" is registered, so nothing is
    // injected.
    if (languageToInject == null) return;
      var qlHostRegistrar = new MultiHostRegistrarPlaceholderHelper(registrar)
        .startInjecting(languageToInject);
      // Placeholders for the concatenation as a whole come from the facade, while the per-operand
      // placeholders below mask SpEL inside each literal.
      qlHostRegistrar.addGlobalPlaceholders(concatenationsFacade.getPlaceholders());
      for (var operand : SequencesKt.asIterable(hosts)) {
        // The SpEL ranges are offsets into the operand's full text as returned by getText.
        qlHostRegistrar.addHostPlaces(operand, getSpElPlaceholders(operand.getText()));
      }
      qlHostRegistrar.doneInjecting();
  }

  private static Language getLanguageToInject(PsiLanguageInjectionHost host) {
    var uElement = UastContextKt.toUElement(host, UInjectionHost.class);
    var entry = UAnnotationUtils.getContainingAnnotationEntry(uElement);
    if (entry == null) return null;
    if (QUERY_ANNOTATION.equals(entry.getFirst().getQualifiedName())) {
      // @Query with nativeQuery set to true becomes SQL; any other @Query is Spring Data QL.
      return isNativeQueryValue(entry.getFirst()) ? Language.findLanguageByID("SQL") : SpringDataQLLanguage.INSTANCE;
    }
    if (NATIVE_QUERY_ANNOTATION.equals(entry.getFirst().getQualifiedName())) {
      return Language.findLanguageByID("SQL");
    }
    return null;
  }

  public boolean isQueryAnnotationHost(@NotNull PsiElement host) {
    if (host instanceof PsiLanguageInjectionHost) {
      Pair<UAnnotation, String> e  = UAnnotationUtils.getContainingUAnnotationEntry(UastContextKt.toUElement(host));
      if (e == null) return false;
      String annotationParamName = e.getSecond();
      // Only the "value" and "countQuery" attributes take a query; a null attribute name is accepted.
      if (annotationParamName != null && !"value".equals(annotationParamName) && !"countQuery".equals(annotationParamName)) {
        return false;
      }
      // The default project is excluded, which keeps injection to real projects.
      return !host.getProject().isDefault() && isQueryAnnotation(e.getFirst());
    }
    return false;
  }

  /**
   * Pairs each SpEL range with the text that stands in for it during parsing.
   */
  private static @NotNull List<@NotNull Pair<@NotNull TextRange, @NotNull String>> getSpElPlaceholders(@NotNull String text) {
    List<Pair<TextRange, String>> placeHolders = new ArrayList<>();
    for (TextRange range : parseSpElTextRanges(text)) {
      placeHolders.add(new Pair<>(range, getSuffixString(text, range)));
    }
    return placeHolders;
  }

  /**
   * For "where id = ?#{[0]}", "#{" is found at 12 and its closing '}' at 17, giving the range 12
   * to 18.
   */
  private static @NotNull List<@NotNull TextRange> parseSpElTextRanges(@NotNull String text) {
    List<TextRange> result = new ArrayList<>();
    int startOffset = 0;
    while (startOffset < text.length()) {
      int prefixOffset = text.indexOf("#{", startOffset);
      // indexOf gives -1 when no "#{" remains, which is below startOffset and ends the scan.
      if (prefixOffset < startOffset) return result;
      int suffixOffset = findSpElSuffix(text, prefixOffset + 2);
      if (suffixOffset < 0) return result;
      result.add(TextRange.create(prefixOffset, suffixOffset + 1));
      // Scanning resumes after the closing brace, so braces nested inside one expression are not
      // read as new expressions.
      startOffset = suffixOffset + 1;
    }
    return result;
  }

  // Offset of the '}' closing a SpEL expression, skipping quoted literals and nested brackets; -1 if unbalanced.
  private static int findSpElSuffix(@NotNull String text, int startOffset) {
    // Stack of the opening brackets still unclosed inside the expression.
    Deque<Character> bracketsCondition = new ArrayDeque<>();
    for (int offset = startOffset; offset < text.length(); offset++) {
      char ch = text.charAt(offset);
      switch (ch) {
        case '"':
        case '\'':
          // A quoted literal is skipped up to the next identical quote character, with no escape
          // handling; an unterminated quote makes the whole expression unbalanced.
          int endLiteral = text.indexOf(ch, offset + 1);
          if (endLiteral < 0) return -1;
          offset = endLiteral;
          continue;
        case '(':
        case '[':
        case '{':  bracketsCondition.push(ch); continue;
        case ')':
        case ']':
        case '}': {
          // A '}' at depth zero closes the SpEL expression, while ')' or ']' at depth zero, or a
          // mismatched pair, means the text is unbalanced.
          if (ch == '}' && bracketsCondition.isEmpty()) return offset;
          if (bracketsCondition.isEmpty()) return -1;
          if (!isMatchingBracket(bracketsCondition.pop().charValue(), ch)) return -1;
          continue;
        }
        default:   continue;
      }
    }
    return -1;
  }

  private static boolean isMatchingBracket(char openBracket, char closeBracket) {
    return openBracket == '{' && closeBracket == '}' ||
           openBracket == '[' && closeBracket == ']' ||
           openBracket == '(' && closeBracket == ')';
  }

  // A SpEL expression right after '?' is a positional parameter index, so it is replaced by a number.
  private static @NotNull String getSuffixString(@NotNull String text, @NotNull TextRange range) {
    int posBefore = range.getStartOffset() - 1;
    // A range starting at offset 0 has no preceding character, so the plain placeholder is used.
    if (posBefore < 0 || posBefore >= text.length()) return "SpEl";
    return text.charAt(posBefore) == '?' ? "0" : "SpEl";
  }

  private static boolean isNativeQueryValue(@NotNull PsiAnnotation annotation) {
    if (annotation.getProject().isDefault()) return false;
    // A missing nativeQuery attribute counts as false, and so does any value that is not a boolean
    // true.
    var nativeQueryMemberValue = annotation.findAttributeValue("nativeQuery");
    if (nativeQueryMemberValue == null) return false;
    var value = AnnotationUtil.getBooleanAttributeValue(annotation, "nativeQuery");
    return value != null && value;
  }

  private static boolean isQueryAnnotation(@NotNull UAnnotation psiAnnotation) {
    String name = psiAnnotation.getQualifiedName();
    return name != null && QUERY_ANNOTATIONS.contains(name);
  }

  @Override
  public @NotNull List<Class<? extends PsiElement>> elementsToInjectIn() {
    return SOURCE_TYPES.toList();
  }
}
