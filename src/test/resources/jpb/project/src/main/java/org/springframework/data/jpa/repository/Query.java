/*
 * Query annotation: the query text, a named-query name and a native-SQL flag, which is off by
 * default.
 */
package org.springframework.data.jpa.repository;

public @interface Query {
  String value() default "";
  String name() default "";
  boolean nativeQuery() default false;
}
