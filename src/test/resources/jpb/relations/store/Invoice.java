/*
 * Entity named Bill that binds Document's T to Attachment and adds a many-to-one order.
 */
package store;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

@Entity(name = "Bill")
public class Invoice extends Document<Attachment> {
  @ManyToOne
  PurchaseOrder order;
}
