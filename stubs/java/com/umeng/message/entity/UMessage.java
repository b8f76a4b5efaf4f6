/*
 * Stand-in for the Umeng Push SDK's UMessage: a message the push service delivers, with the
 * app's own string (custom) and its key-value extras.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra;
}
