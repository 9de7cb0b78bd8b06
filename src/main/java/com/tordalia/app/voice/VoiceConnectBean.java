/*
 * Empty class with no fields or methods.
 */
package com.tordalia.app.voice;

public class VoiceConnectBean {
}
