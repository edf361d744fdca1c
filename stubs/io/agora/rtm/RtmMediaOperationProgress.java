// Stand-in for Agora RTM's RtmMediaOperationProgress (part of the in-process RTM replacement in stubs/io/agora/rtm).
package io.agora.rtm;

/**
 * Progress of a media upload or download. The app moves no media over RTM, so none is reported.
 */
public class RtmMediaOperationProgress {
}
