/*
 * Holds an access token with its expiry, refresh token, scope and token type.
 */
package com.selnerel.platform.bean

data class VassTokenBean (
  val access_token: String,
  val expires_in: Long,
  val refresh_token: String,
  val scope: String,
  val token_type: String
) {
  /**
   * Matches the data-class layout, with the string fields in quotes.
   */
  override fun toString(): String {
    return "VassTokenBean(access_token='$access_token', expires_in=$expires_in, refresh_token='$refresh_token', scope='$scope', token_type='$token_type')"
  }
}
