/*
 * Stand-in for the Umeng Push SDK's UMessage: a message the push service delivers, with the
 * app's own string (custom), its key-value extras and how it shows (display_type: "custom" for
 * a message that shows nothing by itself, else a notification).
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String display_type;
    public String custom;
    public Map<String, String> extra;
}
