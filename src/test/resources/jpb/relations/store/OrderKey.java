/*
 * Embeddable key made of region and number, with number stored in column order_no.
 */
package store;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

@Embeddable
public class OrderKey {
  String region;
  @Column(name = "order_no")
  Long number;
}
