// Stand-in for the IDE host's @Storage annotation: a file a component's state is saved in.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  String value() default "";

  boolean deprecated() default false;
}
