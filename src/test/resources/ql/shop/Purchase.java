/*
 * Entity with a BigDecimal total and two many-to-one links: item to Product and buyer to Customer.
 */
package com.acme.shop;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import java.math.BigDecimal;

@Entity
public class Purchase {
  @Id
  private Long id;
  private BigDecimal total;
  @ManyToOne
  private Product item;
  @ManyToOne
  private Customer buyer;
}
