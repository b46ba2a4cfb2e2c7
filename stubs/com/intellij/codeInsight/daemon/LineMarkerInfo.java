// Stand-in for the IDE host's line marker: an icon in the gutter at an element, with its tooltip and click handler.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import javax.swing.Icon;
import java.util.function.Supplier;

public class LineMarkerInfo<T extends PsiElement> {
  /**
   * This keeps the element itself, so getElement is never null here. The IDE keeps a smart
   * pointer, which gives null once the element is invalid.
   */
  private final T myElement;
  private final TextRange myRange;
  private final Icon myIcon;
  private final Function<? super T, String> myTooltipProvider;
  private final GutterIconNavigationHandler<T> myNavigationHandler;
  private final GutterIconRenderer.Alignment myAlignment;
  private final Supplier<String> myAccessibleNameProvider;

  public LineMarkerInfo(T element, TextRange range, Icon icon, Function<? super T, String> tooltipProvider,
                        GutterIconNavigationHandler<T> navHandler, GutterIconRenderer.Alignment alignment,
                        Supplier<String> accessibleNameProvider) {
    myElement = element;
    myRange = range;
    myIcon = icon;
    myTooltipProvider = tooltipProvider;
    myNavigationHandler = navHandler;
    myAlignment = alignment;
    myAccessibleNameProvider = accessibleNameProvider;
  }

  public T getElement() { return myElement; }

  public TextRange getRange() { return myRange; }

  public Icon getIcon() { return myIcon; }

  public String getLineMarkerTooltip() {
    return myTooltipProvider == null ? null : myTooltipProvider.fun(myElement);
  }

  public GutterIconNavigationHandler<T> getNavigationHandler() { return myNavigationHandler; }

  public GutterIconRenderer.Alignment getAlignment() { return myAlignment; }

  public String getAccessibleName() {
    return myAccessibleNameProvider == null ? null : myAccessibleNameProvider.get();
  }
}
