// Stand-in for Agora RTC's BeautyOptions (part of the plain RTC stand-in in stubs/io/agora/rtc).
package io.agora.rtc.video;

/**
 * Beauty filter settings; the stand-in has no video to apply them to.
 */
public class BeautyOptions {
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    public BeautyOptions(int lighteningContrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel) {
        this.lighteningContrastLevel = lighteningContrastLevel;
        this.lighteningLevel = lighteningLevel;
        this.smoothnessLevel = smoothnessLevel;
        this.rednessLevel = rednessLevel;
    }
}
