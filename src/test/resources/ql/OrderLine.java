/*
 * Entity with a Long id and three other fields, one of them, URLPath, named in capitals.
 */
package com.example.shop;

import jakarta.persistence.Entity;

@Entity
public class OrderLine {
  private Long id;
  private String productCode;
  private int quantityOrdered;
  private String URLPath;
}
