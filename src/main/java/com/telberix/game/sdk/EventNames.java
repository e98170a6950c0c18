/*
 * Fixes the event names the Java side uses when it sends a message to the game.
 */
package com.telberix.game.sdk;

/**
 * Names of the events that GameBridge.sendMsgToGame hands to the game.
 */
public class EventNames {
    public static final String compressResCallback = "compressResCallback";
    public static final String unzipFileCallback = "unzipFileCallback";
    public static final String facebookLoginCallback = "facebookLoginCallback";
}
