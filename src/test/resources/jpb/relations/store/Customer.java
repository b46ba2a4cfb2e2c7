/*
 * Entity whose fields cover several association kinds. orders is the inverse side of
 * PurchaseOrder.customer, and phones and tags are string element collections, with tags in table
 * customer_tags. favourites is an owning many-to-many to Product.
 */
package store;

import jakarta.persistence.CollectionTable;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OneToMany;
import java.util.List;
import java.util.Set;

@Entity
public class Customer {
  @Id
  Long id;
  @OneToMany(mappedBy = "customer")
  List<PurchaseOrder> orders;
  @ElementCollection
  Set<String> phones;
  @ElementCollection
  @CollectionTable(name = "customer_tags")
  List<String> tags;
  @ManyToMany
  List<Product> favourites;
}
