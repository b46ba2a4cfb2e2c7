// Stand-in for the IDE host's language: an id, registered by that id, with an optional base language.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourRegistered = new ConcurrentHashMap<>();

  private final String myId;
  private final Language myBaseLanguage;

  protected Language(@NotNull String id) {
    this(null, id);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String id) {
    myBaseLanguage = baseLanguage;
    myId = id;
    ourRegistered.putIfAbsent(id, this);
  }

  public @NotNull String getID() {
    return myId;
  }

  public @Nullable Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public @Nullable LanguageFileType getAssociatedFileType() {
    return null;
  }

  public static @Nullable Language findLanguageByID(String id) {
    return id == null ? null : ourRegistered.get(id);
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
