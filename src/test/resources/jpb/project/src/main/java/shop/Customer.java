/*
 * Entity with a Long id, a name stored in column full_name, email, age, a vip flag and an embedded
 * Address. Its named query Customer.findVip selects the customers whose vip is true.
 */
package shop;

import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;

@Entity
@NamedQuery(name = "Customer.findVip", query = "select c from Customer c where c.vip = true")
public class Customer {
  @Id
  Long id;
  @Column(name = "full_name")
  String name;
  String email;
  int age;
  boolean vip;
  @Embedded
  Address address;
}
