/**
 * Exposes com.acme.shop.orders.api as the named interface order-api of its module.
 */
@NamedInterface("order-api")
package com.acme.shop.orders.api;

import org.springframework.modulith.NamedInterface;
