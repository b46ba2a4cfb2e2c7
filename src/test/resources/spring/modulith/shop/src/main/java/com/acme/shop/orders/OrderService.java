/*
 * Empty public class at the top level of the orders package.
 */
package com.acme.shop.orders;

public class OrderService {
}
