/*
 * Plain class with no annotations, holding a long cents field and a currency string.
 */
package shop;

public class Money {
  private long cents;
  private String currency;
}
