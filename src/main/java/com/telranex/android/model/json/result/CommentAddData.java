/*
 * Read-only holder of one string, the masked comment text; it is null when the answer carries
 * none.
 */
package com.telranex.android.model.json.result;

/**
 * The server's answer to a comment it refused (code 142): the comment with its disallowed words
 * masked, for the user to edit.
 */
public class CommentAddData {
    private String discordContent;

    public String getDiscordContent() {
        return discordContent;
    }
}
