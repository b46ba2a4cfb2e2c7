/** Stock keeping. */
@org.springframework.modulith.ApplicationModule(displayName = "Stock", type = org.springframework.modulith.ApplicationModule.Type.OPEN)
package com.acme.shop.inventory;
