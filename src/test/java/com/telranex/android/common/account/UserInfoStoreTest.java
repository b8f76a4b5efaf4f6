/*
 * Checks how UserInfoStore persists its data. A saved user is read back by a new store with its
 * session and password. A later save without a password keeps the stored one. migrateRegisterFile
 * reads an old register.xml into the store and deletes it.
 */
package com.telranex.android.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telranex.android.AppConfig;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoStoreTest {

    @Test
    public void accountAndSessionAreRememberedAcrossRestarts() {
        UserInfo user = new UserInfo();
        user.setUsername("reader1");
        user.setPassword("secret1");
        user.setSessionId("s-123");
        new UserInfoStore().saveUserInfo(user);
        // The account file name carries AppConfig's suffix. The next two assertions pin down that
        // getFilePath gives null for it while getExistingPath finds it.
        String accountFile = AppConstants.DATA_DIR + "register.base" + AppConfig.getFileSuffix();
        assertNull(ChapterCacheUtils.getFilePath(accountFile));
        assertNotNull(ChapterCacheUtils.getExistingPath(accountFile));

        UserInfoStore restarted = new UserInfoStore();
        assertTrue(restarted.isLoggedIn());
        assertEquals("s-123", restarted.getSessionId());
        assertEquals("secret1", restarted.reloadUserInfo().getPassword());

        // The user is saved again with the same name and no password, and the stored password
        // "secret1" must survive.
        UserInfo noPassword = new UserInfo();
        noPassword.setUsername("reader1");
        restarted.saveUserInfo(noPassword);
        assertEquals("secret1", new UserInfoStore().reloadUserInfo().getPassword());
    }

    @Test
    public void oldRegisterFileIsMigratedAndDeleted() throws Exception {
        String old = "<root><username>olduser</username><password>pass_1</password></root>";
        ChapterCacheUtils.writeFile(old.getBytes(), AppConstants.DATA_DIR, "register.xml", false, false);
        UserInfoStore store = new UserInfoStore();
        // Before migration, the old file by itself does not count as being logged in.
        assertFalse(store.isLoggedIn());

        store.migrateRegisterFile();

        // After migration the old file is gone, and a fresh store reads the migrated name and
        // password.
        assertNull(ChapterCacheUtils.getFilePath(AppConstants.DATA_DIR + "register.xml"));
        UserInfo read = new UserInfoStore().reloadUserInfo();
        assertEquals("olduser", read.getUsername());
        assertEquals("pass_1", read.getPassword());
    }
}
