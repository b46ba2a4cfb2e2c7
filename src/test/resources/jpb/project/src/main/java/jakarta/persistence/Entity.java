/*
 * Declares the entity annotation with a single name attribute, empty by default.
 */
package jakarta.persistence;

public @interface Entity {
  String name() default "";
}
