/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.selnerel.platform.bean.event_bus;

public class AppBackBean {
}
