/*
 * Entity on table customers that combines several mapping kinds: a Long id, String, int and
 * BigDecimal fields, many-to-many Tags, a string element collection and an embedded Address.
 */
package shop;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

@Entity
@Table(name = "customers")
public class Customer {
  @Id
  private Long id;
  private String fullName;
  private int loyaltyPoints;
  private BigDecimal balance;
  @ManyToMany
  private Set<Tag> tags;
  @ElementCollection
  private List<String> nicknames;
  @Embedded
  private Address address;
}
