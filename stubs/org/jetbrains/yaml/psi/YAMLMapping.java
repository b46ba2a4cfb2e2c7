// Stand-in for the YAML plug-in's PSI: a mapping of key-value pairs.
package org.jetbrains.yaml.psi;

public interface YAMLMapping extends YAMLValue {
}
