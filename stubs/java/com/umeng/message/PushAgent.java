/*
 * Stand-in for the Umeng Push SDK's PushAgent: the device's push registration and the aliases
 * that tie it to the app's accounts. The registration id is made once and kept for this install;
 * aliases are kept per alias type in this install's preferences, and each alias request is
 * answered as the push service answers one that succeeded. The app's handlers registered here
 * hear each message the push service delivers (deliver): a custom message goes to the message
 * handler; a notification with the app's own action (custom) is opened by the user at once and
 * goes to the click handler.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push";
    private static final String REGISTRATION_ID = "registration_id";
    private static UmengMessageHandler messageHandler;
    private static UmengNotificationClickHandler clickHandler;
    private final Context context;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The agent of the app the context belongs to; its state lives in that app's preferences. */
    public static PushAgent getInstance(Context context) {
        // A new agent is made on every call here, while the Umeng SDK returns one shared agent;
        // the static handlers and the shared preferences make these agents act as one.
        return new PushAgent(context);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The push service delivers a message to this install (display type "custom" or a notification). */
    public void deliver(UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            if (messageHandler != null) {
                messageHandler.dealWithCustomMessage(context, msg);
            }
        } else if (clickHandler != null && msg.custom != null) {
            clickHandler.dealWithCustomAction(context, msg);
        }
    }

    public String getRegistrationId() {
        synchronized (PushAgent.class) {
            // The id is never empty here, since it is made on first use, while the Umeng SDK gives
            // an empty id until the device has registered.
            String id = prefs.getString(REGISTRATION_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(REGISTRATION_ID, id).commit();
            }
            return id;
        }
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        synchronized (PushAgent.class) {
            Set<String> aliases = aliases(aliasType);
            aliases.add(alias);
            saveAliases(aliasType, aliases);
        }
        callBack.onMessage(true, "alias added");
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        synchronized (PushAgent.class) {
            Set<String> aliases = aliases(aliasType);
            aliases.remove(alias);
            saveAliases(aliasType, aliases);
        }
        callBack.onMessage(true, "alias removed");
    }

    private Set<String> aliases(String aliasType) {
        return new HashSet<String>(prefs.getStringSet("alias_" + aliasType, new HashSet<String>()));
    }

    private void saveAliases(String aliasType, Set<String> aliases) {
        prefs.edit().putStringSet("alias_" + aliasType, aliases).commit();
    }
}
