/*
 * Entity on table orders, keyed by an embedded OrderKey whose region column is overridden to
 * region_code. It has a many-to-one Customer and two many-to-many Product lists.
 */
package store;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import java.util.List;

@Entity
@Table(name = "orders")
public class PurchaseOrder {
  @EmbeddedId
  @AttributeOverride(name = "region", column = @Column(name = "region_code"))
  OrderKey key;
  @ManyToOne
  Customer customer;
  @ManyToMany
  List<Product> products;
  /**
   * The gifts join table is order_gifts, and it names two join columns because the OrderKey key
   * has two columns, region and number.
   */
  @ManyToMany
  @JoinTable(name = "order_gifts", joinColumns = {@JoinColumn(name = "gift_region"), @JoinColumn(name = "gift_no")})
  List<Product> gifts;
}
