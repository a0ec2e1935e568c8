/*
 * Subclasses AndroidX FileProvider without overriding anything, so it behaves exactly like it.
 */
package com.selnerel.platform.provider

import androidx.core.content.FileProvider

class ImagePickerProvider : FileProvider()
