// Stand-in for the IDE host's helper that injects into hosts with parts of their text replaced by
// placeholders: the text of each host between the quotes is cut at the placeholders, and each
// placeholder's text becomes the prefix of the piece after it. Global placeholders are given by their
// range in the joined text of all hosts, host places by their range in the host's own text.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;
import kotlin.Pair;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MultiHostRegistrarPlaceholderHelper {
  private final MultiHostRegistrar myRegistrar;
  private Language myLanguage;
  private final List<Pair<TextRange, String>> myGlobalPlaceholders = new ArrayList<>();
  private final Map<PsiLanguageInjectionHost, List<Pair<TextRange, String>>> myHosts = new LinkedHashMap<>();

  public MultiHostRegistrarPlaceholderHelper(@NotNull MultiHostRegistrar registrar) {
    myRegistrar = registrar;
  }

  public @NotNull MultiHostRegistrarPlaceholderHelper startInjecting(@NotNull Language language) {
    myLanguage = language;
    return this;
  }

  public void addGlobalPlaceholders(@NotNull List<Pair<TextRange, String>> placeholders) {
    myGlobalPlaceholders.addAll(placeholders);
  }

  public void addHostPlaces(@NotNull PsiLanguageInjectionHost host, @NotNull List<Pair<TextRange, String>> placeholders) {
    myHosts.computeIfAbsent(host, h -> new ArrayList<>()).addAll(placeholders);
  }

  public void doneInjecting() {
    myRegistrar.startInjecting(myLanguage);
    int joinedStart = 0;
    // a placeholder at the end of one host and the start of the next is the first host's
    List<Pair<TextRange, String>> globals = new ArrayList<>(myGlobalPlaceholders);
    for (Map.Entry<PsiLanguageInjectionHost, List<Pair<TextRange, String>>> entry : myHosts.entrySet()) {
      PsiLanguageInjectionHost host = entry.getKey();
      TextRange value = valueRange(host.getText());
      List<Pair<TextRange, String>> placeholders = new ArrayList<>(entry.getValue());
      for (Pair<TextRange, String> global : List.copyOf(globals)) {
        int start = global.getFirst().getStartOffset() - joinedStart + value.getStartOffset();
        int end = global.getFirst().getEndOffset() - joinedStart + value.getStartOffset();
        if (start >= value.getStartOffset() && end <= value.getEndOffset() && globals.remove(global)) {
          placeholders.add(new Pair<>(new TextRange(start, end), global.getSecond()));
        }
      }
      placeholders.sort(Comparator.comparingInt(p -> p.getFirst().getStartOffset()));
      int offset = value.getStartOffset();
      String prefix = null;
      for (Pair<TextRange, String> placeholder : placeholders) {
        TextRange range = placeholder.getFirst();
        if (range.getStartOffset() < offset || range.getEndOffset() > value.getEndOffset()) continue;
        myRegistrar.addPlace(prefix, null, host, new TextRange(offset, range.getStartOffset()));
        prefix = placeholder.getSecond();
        offset = range.getEndOffset();
      }
      myRegistrar.addPlace(prefix, null, host, new TextRange(offset, value.getEndOffset()));
      joinedStart += value.getEndOffset() - value.getStartOffset();
    }
    myRegistrar.doneInjecting();
  }

  /** The range of a string literal's text between its quotes (three for a text block, whose value starts on the next line). */
  private static @NotNull TextRange valueRange(@NotNull String text) {
    if (text.startsWith("\"\"\"") && text.length() >= 6) {
      int lineEnd = text.indexOf('\n');
      return new TextRange(lineEnd < 0 ? 3 : lineEnd + 1, text.length() - 3);
    }
    if (text.length() >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\'')) return new TextRange(1, text.length() - 1);
    return new TextRange(0, text.length());
  }
}
