// Stand-in for the YAML plug-in's PSI: one "- value" item of a sequence.
package org.jetbrains.yaml.psi;

public interface YAMLSequenceItem extends YAMLPsiElement {
}
