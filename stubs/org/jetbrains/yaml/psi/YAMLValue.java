// Stand-in for the YAML plug-in's PSI: a value (scalar, mapping or sequence).
package org.jetbrains.yaml.psi;

public interface YAMLValue extends YAMLPsiElement {
}
