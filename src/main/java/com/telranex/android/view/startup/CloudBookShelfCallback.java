/*
 * Handles the reply to a cloud shelf backup. When the reply code is 100, it stores the backup time
 * under the username plus "cloudBookShelf", and StartupManager.backupCloudBookShelf reads that
 * time as the cutoff for its next backup.
 */
package com.telranex.android.view.startup;

import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.CloudBookShelf;

class CloudBookShelfCallback implements CallBackInterface {
    final StartupManager manager;
    final String username;
    final String backupTime;

    CloudBookShelfCallback(StartupManager manager, String username, String backupTime) {
        this.manager = manager;
        this.username = username;
        this.backupTime = backupTime;
    }

    @Override
    public Object callBack(Object object) {
        if (((CloudBookShelf) object).getCode() == 100) {
            //写备份时间
            PrefUtils.putString(username + "cloudBookShelf", backupTime);
        }
        return null;
    }
}
