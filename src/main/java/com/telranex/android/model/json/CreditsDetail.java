/*
 * Sends no fields of its own; the reply's payload lands in data, which stays null until a reply is
 * parsed into this object.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.json.result.CreditsDetailResult;

/**
 * Asks for the user's points: usable and soon to expire.
 */
public class CreditsDetail extends BaseBeen {
    private CreditsDetailResult data;

    @Override
    public String requestPath() {
        return "credits/detail";
    }

    public CreditsDetailResult getData() {
        return data;
    }
}
