/*
 * Entity with id, email and loyalty, plus purchases as the inverse side of Purchase.buyer.
 */
package com.acme.shop;

import jakarta.persistence.*;
import java.util.List;

@Entity
public class Customer {
  @Id
  private Long id;
  private String email;
  private String loyalty;
  @OneToMany(mappedBy = "buyer")
  private List<Purchase> purchases;
}
