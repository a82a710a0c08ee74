// Stand-in for Glide's ImageHeaderParser.ImageType (binary name ImageHeaderParser$ImageType).
package com.bumptech.glide.load;

/**
 * Glide's enum also has RAW, PNG_A and WEBP_A.
 */
public enum ImageHeaderParser$ImageType {
    GIF, JPEG, PNG, WEBP, UNKNOWN
}
