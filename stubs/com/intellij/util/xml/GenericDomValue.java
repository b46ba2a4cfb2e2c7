// Stand-in for the XML plug-in's DOM element holding one value of type T.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public interface GenericDomValue<T> extends DomElement {
  @Nullable T getValue();

  @Nullable String getStringValue();
}
