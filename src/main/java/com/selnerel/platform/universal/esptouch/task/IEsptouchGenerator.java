/*
 * Supplies two separate arrays of byte arrays, each through its own getter.
 */
package com.selnerel.platform.universal.esptouch.task;

public interface IEsptouchGenerator
{

    byte[][] getGCBytes2();

    byte[][] getDCBytes2();
}
