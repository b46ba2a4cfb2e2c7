/*
 * Builds Java class references for a JSP import attribute that holds a comma-separated list such
 * as "java.util.*, static java.lang.Math.max". Each entry is cut out, stripped of leading
 * whitespace and an optional "static " prefix, and handed to a JavaClassReferenceSet. The offset
 * passed to that set is shifted so its ranges land inside the attribute, and references whose text
 * is "*" are dropped.
 */
package com.intellij.jsp.web.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspImportListReferenceProvider extends JavaClassReferenceProvider {

  @Override
  public Map<CustomizableReferenceProvider.CustomizationKey, Object> getOptions() {
    // Turns on resolving fully qualified names and advanced resolution, building a new map on each
    // call.
    Map<CustomizableReferenceProvider.CustomizationKey, Object> map = new HashMap<>();
    map.put(RESOLVE_QUALIFIED_CLASS_NAME, Boolean.TRUE);
    map.put(ADVANCED_RESOLVE, Boolean.TRUE);
    return map;
  }

  @NotNull
  @Override
  public PsiReference[] getReferencesByString(@NotNull String str, @NotNull PsiElement position, int offsetInPosition) {
    List<PsiReference> result = new ArrayList<>();
    int startIndex = 0;
    do {
      int index = str.indexOf(',', startIndex);
      if (index < 0) index = str.length();
      String subStr = str.substring(startIndex, index);
      // Empty entries, such as the one between the commas of "a,,b", produce no references and
      // only move past the comma.
      if (subStr.isEmpty()) {
        startIndex = index + 1;
        continue;
      }
      // skip leading whitespace; i ends one past the first non-whitespace character
      int i = 0;
      while (i < subStr.length() && Character.isWhitespace(subStr.charAt(i++))) ;
      // Trace for " java.util.List": the loop stops with i = 2, so one whitespace character is
      // skipped and startIndex advances by 1, which keeps the reference offset on the 'j'.
      startIndex += i - 1;
      subStr = subStr.substring(i - 1);
      boolean staticImp = false;
      if (subStr.startsWith(STATIC_PREFIX)) {
        subStr = subStr.substring(STATIC_PREFIX.length());
        startIndex += STATIC_PREFIX.length();
        staticImp = true;
      }

      // The offset adds startIndex, which now points past the leading whitespace and the static
      // prefix, so the references line up with the text in position.
      JavaClassReferenceSet set = new JavaClassReferenceSet(subStr.trim(), position, offsetInPosition + startIndex, staticImp, this) {
        @Override
        protected boolean isStaticSeparator(char c, boolean static_) {
          return !static_ && (c == '.' || c == '$');
        }
        @Override
        public boolean isAllowDollarInNames() {
          return false;
        }
      };
      for (PsiReference reference : set.getAllReferences()) {
        // The wildcard segment of an on-demand import such as java.util.* gets no reference.
        if (!"*".equals(reference.getCanonicalText())) {
          result.add(reference);
        }
      }

      startIndex = index + 1;
    } while (startIndex < str.length());

    return result.toArray(PsiReference.EMPTY_ARRAY);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @NonNls private static final String STATIC_PREFIX = "static ";

}
