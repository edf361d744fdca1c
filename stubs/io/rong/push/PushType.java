// Stand-in for RongCloud push's PushType (part of the in-process IM replacement in stubs/io/rong).
package io.rong.push;

/**
 * The channel a push notification came through.
 */
public enum PushType {
    RONG
}
