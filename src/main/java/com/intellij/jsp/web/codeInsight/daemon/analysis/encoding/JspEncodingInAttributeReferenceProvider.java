/*
 * Builds at most one charset reference per page-directive value and resolves it by asking the JVM
 * whether the named charset exists. The static getReferencesByElement picks the text range: the
 * whole value for most attributes, or only the part after charset= for contentType. That range is
 * measured inside the element's text, so it includes the offset of the value within the quotes.
 */
package com.intellij.jsp.web.codeInsight.daemon.analysis.encoding;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.util.ProcessingContext;

import java.nio.charset.Charset;
import java.util.Locale;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The charset named in a page directive: all of {@code pageEncoding="UTF-8"}, the part after
 * {@code charset=} in {@code contentType="text/html; charset=UTF-8"}. It resolves when the JVM knows
 * the charset.
 */
public class JspEncodingInAttributeReferenceProvider extends PsiReferenceProvider {
  /**
   * Kept in lower case because the search runs on a lower-cased copy of the value.
   */
  @NonNls private static final String CHARSET = "charset=";

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return getReferencesByElement(element);
  }

  public static PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element) {
    // The value range leaves out the quotes, so start and end below count from the first character
    // inside them.
    TextRange valueRange = ElementManipulators.getValueTextRange(element);
    String value = valueRange.substring(element.getText());
    int start = 0;
    int end = value.length();
    if (element.getParent() instanceof XmlAttribute attribute && "contentType".equals(attribute.getName())) {
      // Case is ignored here, so Charset= or CHARSET= is found too; the index is then used on the
      // original value. A contentType with no charset gets no reference.
      int charset = value.toLowerCase(Locale.ROOT).indexOf(CHARSET);
      if (charset < 0) return PsiReference.EMPTY_ARRAY;
      // Worked example: for the value "text/html; charset=UTF-8", charset= is found at 11, so
      // start is 19 and end stays 24, which selects UTF-8.
      start = charset + CHARSET.length();
      // A later parameter ends the charset name, so "charset=UTF-8; x=y" still selects only UTF-8.
      int semicolon = value.indexOf(';', start);
      if (semicolon >= 0) end = semicolon;
    }
    while (start < end && Character.isWhitespace(value.charAt(start))) start++;
    while (end > start && Character.isWhitespace(value.charAt(end - 1))) end--;
    // After trimming, an empty or all-blank part, such as pageEncoding="" or a bare charset=,
    // gives no reference, so nothing is marked as unknown.
    if (start == end) return PsiReference.EMPTY_ARRAY;
    // The range is shifted by the value's start. With an opening quote at 0, UTF-8 in the example
    // above spans 20 to 25 in the element text.
    TextRange range = new TextRange(valueRange.getStartOffset() + start, valueRange.getStartOffset() + end);
    return new PsiReference[]{new CharsetReference(element, range)};
  }

  private static final class CharsetReference implements PsiReference, EmptyResolveMessageProvider {
    private final PsiElement myElement;
    private final TextRange myRange;

    CharsetReference(PsiElement element, TextRange range) {
      myElement = element;
      myRange = range;
    }

    @Override
    public @NotNull PsiElement getElement() {
      return myElement;
    }

    @Override
    public @NotNull TextRange getRangeInElement() {
      return myRange;
    }

    /** The attribute value itself, which names a charset the JVM has. */
    @Override
    public @Nullable PsiElement resolve() {
      try {
        // A resolved reference points back at its own element, since a charset has no declaration
        // to go to. Charset.isSupported throws for a malformed name; that exception is an
        // IllegalArgumentException, so the name counts as unresolved.
        return Charset.isSupported(getCanonicalText()) ? myElement : null;
      }
      catch (IllegalArgumentException e) {
        return null;
      }
    }

    @Override
    public Object @NotNull [] getVariants() {
      // Completion offers every charset name the running JVM knows, taken from the keys of its
      // sorted charset map.
      return Charset.availableCharsets().keySet().toArray();
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      return JavaeeJspBaseBundle.message("jsp.unknown.charset");
    }
  }
}
