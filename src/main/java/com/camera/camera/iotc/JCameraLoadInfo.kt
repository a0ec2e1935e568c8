/*
 * Holds a decoded load check reply: a load status flag and a success flag.
 */
package com.camera.camera.iotc

data class JCameraLoadInfo(val status: Boolean, val result: Boolean)
