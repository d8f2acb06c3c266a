/*
 * Kinds of collage; only PHOTO_COLLAGE is defined.
 */
package com.collage.model;

public enum CollageType {
    PHOTO_COLLAGE
}
