// Stand-in for the IDE host's registrar of injections: keeps each injection's language and places,
// and gives the injected text (each place's prefix, host text and suffix, in order).
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InjectionRegistrarImpl implements MultiHostRegistrar {
  public record Place(@Nullable String prefix, @Nullable String suffix, @NotNull PsiLanguageInjectionHost host, @NotNull TextRange range) {
  }

  public record Injection(@NotNull Language language, @NotNull List<Place> places) {
    public @NotNull String getText() {
      StringBuilder text = new StringBuilder();
      for (Place place : places) {
        if (place.prefix() != null) text.append(place.prefix());
        // Raw host text is copied, escapes included. The host's registrar decodes each place
        // through the host's literal text escaper.
        text.append(place.host().getText(), place.range().getStartOffset(), place.range().getEndOffset());
        if (place.suffix() != null) text.append(place.suffix());
      }
      return text.toString();
    }
  }

  private final List<Injection> myInjections = new ArrayList<>();
  private Language myLanguage;
  private List<Place> myPlaces;

  @Override
  public @NotNull MultiHostRegistrar startInjecting(@NotNull Language language) {
    if (myLanguage != null) throw new IllegalStateException("doneInjecting() was not called for " + myLanguage);
    myLanguage = language;
    myPlaces = new ArrayList<>();
    return this;
  }

  @Override
  public @NotNull MultiHostRegistrar addPlace(@Nullable String prefix, @Nullable String suffix, @NotNull PsiLanguageInjectionHost host,
                                              @NotNull TextRange rangeInsideHost) {
    if (myLanguage == null) throw new IllegalStateException("startInjecting() was not called");
    // The range is not checked against the host's text, which the host's registrar does. A range
    // outside the host fails only later, in getText.
    myPlaces.add(new Place(prefix, suffix, host, rangeInsideHost));
    return this;
  }

  @Override
  public void doneInjecting() {
    if (myLanguage == null) throw new IllegalStateException("startInjecting() was not called");
    // Only the language and a copy of the places are recorded. Unlike the host, no injected
    // document or file is made and nothing is parsed.
    myInjections.add(new Injection(myLanguage, List.copyOf(myPlaces)));
    myLanguage = null;
    myPlaces = null;
  }

  public @NotNull List<Injection> getInjections() {
    return Collections.unmodifiableList(myInjections);
  }
}
