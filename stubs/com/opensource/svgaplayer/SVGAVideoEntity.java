// Stands in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served): the loaded
// animation file, kept as its bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** How long the stand-in "plays" an animation, in milliseconds. */
    public static final long PLAY_MILLIS = 1500;

    private final String cacheKey;
    private final byte[] data;

    SVGAVideoEntity(String cacheKey, byte[] data) {
        this.cacheKey = cacheKey;
        this.data = data;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getSize() {
        return data.length;
    }
}
