// Stand-in for the IDE host's token set: an immutable set of element types.
package com.intellij.psi.tree;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(Set.of());

  private final Set<IElementType> myTypes;

  private TokenSet(Set<IElementType> types) {
    myTypes = types;
  }

  public static @NotNull TokenSet create(IElementType @NotNull ... types) {
    return new TokenSet(new LinkedHashSet<>(Arrays.asList(types)));
  }

  public boolean contains(IElementType type) {
    return type != null && myTypes.contains(type);
  }

  @Override
  public String toString() {
    return myTypes.toString();
  }
}
