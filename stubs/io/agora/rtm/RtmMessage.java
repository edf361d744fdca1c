// Stand-in for Agora RTM's RtmMessage (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * A peer-to-peer message. The app sends none, so none is ever delivered.
 */
public abstract class RtmMessage {
    public abstract String getText();
}
