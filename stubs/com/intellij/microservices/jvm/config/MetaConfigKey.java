// Stand-in for the microservices plug-in's configuration key: a key's name, declaration, type, how
// it is accessed (plain, indexed, map), its description, deprecation, default value and value hints.
package com.intellij.microservices.jvm.config;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

public interface MetaConfigKey {
  @NotNull String getName();

  @NotNull PsiElement getDeclaration();

  @Nullable PsiType getType();

  @NotNull KeyType getKeyType();

  @Nullable PsiClass getMapKeyType();

  @Nullable String getDefaultValue();

  @NotNull DeclarationResolveResult getDeclarationResolveResult();

  @NotNull ItemHint getItemHint();

  @NotNull ItemHint getKeyItemHint();

  enum AccessType {
    NORMAL, INDEXED, MAP, ENUM_MAP;

    /** The access a key of the type has: INDEXED for arrays and collections, MAP for maps, else NORMAL. */
    public static @NotNull AccessType forPsiType(@Nullable PsiType type) {
      if (type instanceof com.intellij.psi.PsiArrayType) return INDEXED;
      if (type == null) return NORMAL;
      String text = type.getCanonicalText();
      String raw = text.contains("<") ? text.substring(0, text.indexOf('<')) : text;
      return switch (raw) {
        case "java.util.List", "java.util.Set", "java.util.Collection" -> INDEXED;
        case "java.util.Map", "java.util.Properties" -> MAP;
        default -> NORMAL;
      };
    }
  }

  /** The access of a key with its type. */
  record KeyType(@NotNull AccessType getAccessType, @Nullable PsiType type) {
    @Override
    public String toString() {
      return getAccessType + (type == null ? "" : " " + type.getCanonicalText());
    }
  }

  /** Where a key is declared: by a class property, only in metadata JSON. */
  enum DeclarationResolveResult {
    PROPERTY, JSON, ADDITIONAL_JSON, UNKNOWN
  }

  record DescriptionText(@NotNull String text) {
    public static final DescriptionText NONE = new DescriptionText("");
  }

  record Deprecation(@NotNull DescriptionText reason, @NotNull DeprecationLevel level, @Nullable String replacement) {
    public static final Deprecation NOT_DEPRECATED = new Deprecation(DescriptionText.NONE, DeprecationLevel.NONE, null);
    public static final Deprecation DEPRECATED_WITHOUT_REASON = new Deprecation(DescriptionText.NONE, DeprecationLevel.WARNING, null);

    /** A deprecation of warning level with its reason and replacement. */
    public Deprecation(@NotNull DescriptionText reason, @Nullable String replacement) {
      this(reason, DeprecationLevel.WARNING, replacement);
    }

    public enum DeprecationLevel {
      NONE, WARNING, ERROR;

      /** The level written in lower case ("warning", "error"), else null. */
      public static @Nullable DeprecationLevel parse(@Nullable String text) {
        for (DeprecationLevel level : values()) {
          if (level != NONE && level.name().toLowerCase().equals(text)) return level;
        }
        return null;
      }
    }
  }

  record ValueProvider(@NotNull String name, @NotNull Map<String, String> parameters) {
  }

  record ValueHint(@NotNull String value, @NotNull DescriptionText description) {
  }

  record ItemHint(@NotNull List<ValueProvider> providers, @NotNull List<ValueHint> values) {
    public static final ItemHint NONE = new ItemHint(List.of(), List.of());
  }
}
