package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * A C5's current data plan as the server sends it (only its arrival is used).
 */
public class DevPacDetailBean implements Serializable {
}
