/**
 * Declares orders.returns, which is nested inside orders, as a module of its own with display name
 * Returns.
 */
@ApplicationModule(displayName = "Returns")
package com.acme.shop.orders.returns;

import org.springframework.modulith.ApplicationModule;
