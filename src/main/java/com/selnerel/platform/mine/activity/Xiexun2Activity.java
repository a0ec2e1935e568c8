/*
 * Declares a class with no fields, no methods and no superclass other than Object.
 */
package com.selnerel.platform.mine.activity;

public class Xiexun2Activity {
}
