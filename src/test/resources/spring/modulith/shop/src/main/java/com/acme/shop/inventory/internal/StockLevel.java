/*
 * Package-private record holding a count, in the inventory module's internal package.
 */
package com.acme.shop.inventory.internal;

record StockLevel(int count) {
}
