// Stand-in for the IDE host's primitive types.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class PsiTypes {
  private static final Map<String, PsiPrimitiveType> TYPES = Map.of(
    "boolean", new PsiPrimitiveType("boolean"), "byte", new PsiPrimitiveType("byte"), "short", new PsiPrimitiveType("short"),
    "char", new PsiPrimitiveType("char"), "int", new PsiPrimitiveType("int"), "long", new PsiPrimitiveType("long"),
    "float", new PsiPrimitiveType("float"), "double", new PsiPrimitiveType("double"));

  private PsiTypes() {
  }

  static @Nullable PsiPrimitiveType byName(String name) {
    return TYPES.get(name);
  }

  /** The type of null. */
  public static @NotNull PsiType nullType() {
    return NULL;
  }

  /**
   * isAssignableFrom here rejects it for reference types, taking only equal text or primitive
   * widening; the host accepts null for any reference type.
   */
  private static final PsiType NULL = new PsiType() {
    @Override
    public @NotNull String getCanonicalText() {
      return "null";
    }
  };

  public static @NotNull java.util.Collection<PsiPrimitiveType> primitiveTypes() {
    return TYPES.values();
  }

  public static @NotNull PsiPrimitiveType voidType() {
    return VOID;
  }

  private static final PsiPrimitiveType VOID = new PsiPrimitiveType("void");

  public static @NotNull PsiPrimitiveType booleanType() {
    return TYPES.get("boolean");
  }

  public static @NotNull PsiPrimitiveType intType() {
    return TYPES.get("int");
  }

  public static @NotNull PsiPrimitiveType longType() {
    return TYPES.get("long");
  }

  public static @NotNull PsiPrimitiveType doubleType() {
    return TYPES.get("double");
  }
}
