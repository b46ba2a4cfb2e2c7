// Stand-in for the YAML plug-in's PSI: a sequence of items.
package org.jetbrains.yaml.psi;

public interface YAMLSequence extends YAMLValue {
}
