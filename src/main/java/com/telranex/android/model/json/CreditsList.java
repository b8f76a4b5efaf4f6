/*
 * page is set once in the constructor and has no getter, so it exists only to be sent; each later
 * page needs a new object, for example new CreditsList(2).
 */
package com.telranex.android.model.json;

import com.telranex.android.model.json.result.CreditsListResult;

/**
 * Asks for a page (from 1) of the user's points history.
 */
public class CreditsList extends BaseBeen {
    private int page;
    private CreditsListResult data;

    public CreditsList(int page) {
        this.page = page;
    }

    @Override
    public String requestPath() {
        return "credits/list";
    }

    public CreditsListResult getData() {
        return data;
    }
}
