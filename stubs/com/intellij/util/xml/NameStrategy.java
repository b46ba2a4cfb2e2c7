// Stand-in for the XML plug-in's DOM annotation: the name strategy of a DOM interface's children.
package com.intellij.util.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NameStrategy {
  Class<? extends DomNameStrategy> value();
}
