/*
 * Casts the result to BaseBeen and writes its message to the log whenever the code is not 100. It
 * returns null in every case and changes neither the settings nor the manager.
 */
package com.telranex.android.common.callback;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.BaseBeen;

/**
 * The server's answer to the uploaded push settings: the settings live on the device, so a
 * refusal is only logged; the next change sends them again.
 */
class UpdatePushSettingsCallback implements CallBackInterface {
    final UserTaskManager manager;

    UpdatePushSettingsCallback(UserTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public Object callBack(Object result) {
        BaseBeen answer = (BaseBeen) result;
        if (answer.getCode() != 100) {
            AppUtils.log("push settings not taken: " + answer.getMessage());
        }
        return null;
    }
}
