/*
 * Entity in which orders is the inverse side of PurchaseOrder.products and labels owns a
 * many-to-many to Label.
 */
package store;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToMany;
import java.util.List;
import java.util.Set;

@Entity
public class Product {
  @Id
  Long id;
  @ManyToMany(mappedBy = "products")
  Set<PurchaseOrder> orders;
  @ManyToMany
  List<Label> labels;
}
