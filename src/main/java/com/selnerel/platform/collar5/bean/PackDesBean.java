package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * The description of the C5 plans (only its arrival is used).
 */
public class PackDesBean implements Serializable {
}
