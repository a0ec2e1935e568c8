/*
 * Declares an empty public class with no fields or methods.
 */
package com.selnerel.platform.blue.dto;

public class DataService {
}
