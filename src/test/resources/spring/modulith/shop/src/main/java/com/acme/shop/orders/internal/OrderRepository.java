/*
 * Empty package-private class in the orders module's internal package.
 */
package com.acme.shop.orders.internal;

class OrderRepository {
}
