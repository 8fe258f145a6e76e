/*
 * Checks the account store in one ordered run. It starts empty, takes two logins and reports the
 * one stored last as current. It then merges an update by user id, deletes by id and sorts by last
 * login time. The steps share one database, so each assertion depends on the rows the earlier
 * calls left.
 */
package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torrevan.baselib.data.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    @Test
    public void keepsListsAndDeletesAccounts() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(AccountHelper.initAccount(context));
        AccountHelper.updateAccount(context, "alice", 11, "tok-a", 1, false, 1000);
        AccountHelper.updateAccount(context, "bob", 22, "tok-b", 8, true, 2000);

        // bob was stored after alice, and initAccount answers with that later row.
        AccountBean newest = AccountHelper.initAccount(context);
        assertEquals(22, newest.mUserId);
        assertEquals("bob", newest.mUserName);
        assertEquals("tok-b", newest.mUserToken);
        assertEquals(8, newest.mLoginType);

        // an update without a token keeps the stored one, and the row stays listed
        AccountHelper.updateAccount(context, "alice2", 11, "", 1, true, 3000);
        ArrayList<DBHelper.SdkAccount> list = AccountHelper.getDbAccountsList(context);
        assertEquals(2, list.size());
        // User id 11 matches alice's row, so the update renames that row in place rather than
        // adding one, and the row now comes first.
        assertEquals("alice2", list.get(0).userName);
        assertEquals("tok-a", list.get(0).userToken);

        // The user id is passed here as the text "11".
        AccountHelper.deleteAccountMsg(context, "11");
        list = AccountHelper.getDbAccountsList(context);
        assertEquals(1, list.size());
        assertEquals(22, list.get(0).userId);

        // newest first also when the logins lie 30 days apart
        DBHelper.SdkAccount older = new DBHelper.SdkAccount();
        DBHelper.SdkAccount newer = new DBHelper.SdkAccount();
        // 30 days is 2,592,000,000 ms, past the int maximum of 2,147,483,647, so the ordering must
        // hold for a gap that does not fit in an int; the L keeps the product itself from
        // wrapping.
        newer.lastLoginTime = 30L * 24 * 3600 * 1000;
        assertTrue(newer.compareTo(older) < 0);
    }
}
