/*
 * Target entity of Customer's many-to-many tags, with a Long id and a label.
 */
package shop;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class Tag {
  @Id
  private Long id;
  private String label;
}
