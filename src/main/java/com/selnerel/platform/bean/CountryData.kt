/*
 * Serializable record of a country's code, language and telephone dialing codes.
 */
package com.selnerel.platform.bean

import java.io.Serializable

data class CountryData(
    val carBrandFirstLetter: String,
    val code: String,
    val language: String,
    val telCode: String,
    val telShowCode: String
): Serializable
