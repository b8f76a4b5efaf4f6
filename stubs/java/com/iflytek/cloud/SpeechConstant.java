/*
 * Stands for the iFlytek MSC speech SDK's SpeechConstant (com.iflytek.cloud): parameter names.
 */
package com.iflytek.cloud;

/** Names of the synthesizer's parameters. */
public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
}
