// Stand-in for the IDE host's XML serialization annotation @Tag: the name a value is saved under.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
  String value() default "";
}
