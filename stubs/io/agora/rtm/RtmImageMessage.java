// Stand-in for Agora RTM's RtmImageMessage (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * An image message from a peer. The app sends none, so none is ever delivered.
 */
public abstract class RtmImageMessage extends RtmMessage {
}
