// Stand-in for the IDE host's primitive Java type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

public final class PsiPrimitiveType extends PsiType {
  private static final List<String> WIDENING = List.of("byte", "short", "int", "long", "float", "double");
  private static final Map<String, String> BOXES = Map.of(
    "java.lang.Byte", "byte", "java.lang.Short", "short", "java.lang.Character", "char", "java.lang.Integer", "int",
    "java.lang.Long", "long", "java.lang.Float", "float", "java.lang.Double", "double", "java.lang.Boolean", "boolean");

  private final String myName;

  PsiPrimitiveType(@NotNull String name) {
    myName = name;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myName;
  }

  /** The qualified name of the box class, such as java.lang.Integer for int. */
  public @NotNull String getBoxedTypeName() {
    // For void this stub throws NoSuchElementException, unlike the host, where the boxed type name
    // of void is null.
    return BOXES.entrySet().stream().filter(entry -> entry.getValue().equals(myName)).findFirst().orElseThrow().getKey();
  }

  boolean widens(PsiPrimitiveType from) {
    if (from.myName.equals(myName)) return true;
    if (from.myName.equals("char")) return WIDENING.indexOf(myName) >= WIDENING.indexOf("int");
    int to = WIDENING.indexOf(myName);
    int source = WIDENING.indexOf(from.myName);
    return to >= 0 && source >= 0 && source <= to;
  }

  static @Nullable PsiPrimitiveType unboxed(PsiType type) {
    if (type instanceof PsiPrimitiveType primitive) return primitive;
    String name = BOXES.get(type.getCanonicalText());
    return name == null ? null : PsiTypes.byName(name);
  }
}
