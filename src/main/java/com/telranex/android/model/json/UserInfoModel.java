package com.telranex.android.model.json;

import java.io.Serializable;

/**
 * The user's account card as the server last sent it, kept on the device as a serialized object.
 */
public class UserInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean login;

    public boolean isLogin() {
        return login;
    }
}
