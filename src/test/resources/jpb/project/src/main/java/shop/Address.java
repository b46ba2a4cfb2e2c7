/*
 * Embeddable with package-private city and zipCode strings, used as Customer's embedded address.
 */
package shop;

import jakarta.persistence.Embeddable;

@Embeddable
public class Address {
  String city;
  String zipCode;
}
