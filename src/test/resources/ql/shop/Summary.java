/*
 * Class with no state; its constructor takes an email and a long count and discards both.
 */
package com.acme.shop;

public class Summary {
  public Summary(String email, long count) {
  }
}
