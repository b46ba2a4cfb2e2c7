// Stand-in for the YAML plug-in's PSI: a scalar value.
package org.jetbrains.yaml.psi;

public interface YAMLScalar extends YAMLValue {
  String getTextValue();
}
