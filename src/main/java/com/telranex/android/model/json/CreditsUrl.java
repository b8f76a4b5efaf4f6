/*
 * Carries no request fields; the address arrives inside data, which is null until a reply has been
 * parsed into this object.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.json.result.CreditsUrlResult;

/**
 * Asks for the address of the user's points mall.
 */
public class CreditsUrl extends BaseBeen {
    private CreditsUrlResult data;

    @Override
    public String requestPath() {
        return "credits/url";
    }

    public CreditsUrlResult getData() {
        return data;
    }
}
