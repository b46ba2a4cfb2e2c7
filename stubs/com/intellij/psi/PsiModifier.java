// Stand-in for the IDE host's Java modifiers.
package com.intellij.psi;

public interface PsiModifier {
  String PUBLIC = "public";
  String STATIC = "static";
  String ABSTRACT = "abstract";
  String TRANSIENT = "transient";
}
