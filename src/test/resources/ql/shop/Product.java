/*
 * Entity with a Long id and a sku string, the target of Purchase.item.
 */
package com.acme.shop;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class Product {
  @Id
  private Long id;
  private String sku;
}
