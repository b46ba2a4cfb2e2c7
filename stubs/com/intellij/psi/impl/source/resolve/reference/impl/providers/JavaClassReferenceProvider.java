// Stand-in for the IDE host's provider of references to Java classes in a text: the value of the
// element, read as a dotted class name (JavaClassReferenceSet).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class JavaClassReferenceProvider extends PsiReferenceProvider implements CustomizableReferenceProvider {
  /**
   * The stub's JavaClassReferenceSet reads only ALLOW_DOLLAR_NAMES, so this key and
   * ADVANCED_RESOLVE change nothing here. In the host they change how names resolve.
   */
  public static final CustomizationKey<Boolean> RESOLVE_QUALIFIED_CLASS_NAME = new CustomizationKey<>("RESOLVE_QUALIFIED_CLASS_NAME");
  public static final CustomizationKey<Boolean> ADVANCED_RESOLVE = new CustomizationKey<>("ADVANCED_RESOLVE");
  public static final CustomizationKey<Boolean> ALLOW_DOLLAR_NAMES = new CustomizationKey<>("ALLOW_DOLLAR_NAMES");

  private @Nullable Map<CustomizationKey, Object> myOptions;

  public <T> void setOption(CustomizationKey<T> option, T value) {
    if (myOptions == null) myOptions = new HashMap<>();
    myOptions.put(option, value);
  }

  @Override
  public void setOptions(@Nullable Map<CustomizationKey, Object> options) {
    myOptions = options;
  }

  @Override
  public @Nullable Map<CustomizationKey, Object> getOptions() {
    return myOptions;
  }

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    TextRange range = ElementManipulators.getValueTextRange(element);
    return getReferencesByString(range.substring(element.getText()), element, range.getStartOffset());
  }

  public PsiReference @NotNull [] getReferencesByString(@NotNull String str, @NotNull PsiElement position, int offsetInPosition) {
    return new JavaClassReferenceSet(str, position, offsetInPosition, false, this).getAllReferences();
  }

  /** Whether an unresolved reference is no error. */
  public boolean isSoft() {
    // This is a fixed value in this stub, which has no setSoft. The host's provider returns a flag
    // that setSoft changes.
    return false;
  }
}
