// Stand-in for the IDE host's names of common Java classes.
package com.intellij.psi;

public interface CommonClassNames {
  String JAVA_LANG_STRING = "java.lang.String";
  String JAVA_LANG_BYTE = "java.lang.Byte";
  String JAVA_LANG_SHORT = "java.lang.Short";
  String JAVA_LANG_CHARACTER = "java.lang.Character";
  String JAVA_LANG_INTEGER = "java.lang.Integer";
  String JAVA_LANG_LONG = "java.lang.Long";
  String JAVA_LANG_FLOAT = "java.lang.Float";
  String JAVA_LANG_DOUBLE = "java.lang.Double";
}
