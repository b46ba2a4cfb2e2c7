/*
 * Embeddable value holding a city and an element collection of phone strings.
 */
package shop;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embeddable;

import java.util.List;

@Embeddable
public class Address {
  private String city;
  @ElementCollection
  private List<String> phones;
}
