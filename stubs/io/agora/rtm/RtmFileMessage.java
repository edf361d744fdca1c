// Stand-in for Agora RTM's RtmFileMessage (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * A file message from a peer. The app sends none, so none is ever delivered.
 */
public abstract class RtmFileMessage extends RtmMessage {
}
