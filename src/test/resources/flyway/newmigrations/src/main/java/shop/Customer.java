/*
 * Minimal entity with an int id and a name string.
 */
package shop;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class Customer {
  @Id
  private int id;
  private String name;
}
