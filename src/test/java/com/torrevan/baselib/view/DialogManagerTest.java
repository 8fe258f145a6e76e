/*
 * Checks that shown dialogs stack in the shared DialogManager in show order. Closing one by its
 * name makes the one beneath current. finishAllDialog dismisses the rest and empties the stack.
 */
package com.torrevan.baselib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * A minimal BaseDialog using the loading_dialog layout; the name passed to the constructor is
     * the one the test later closes it by.
     */
    static class NamedDialog extends BaseDialog {
        NamedDialog(Activity activity, String name) {
            super(activity, name);
            setLayoutByName("loading_dialog", "loading_dialog");
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }
    }

    @Test
    public void showsAndClosesByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager manager = DialogManager.getInstance();
        // The manager is a singleton shared across tests, so any dialogs left by another test are
        // cleared first.
        manager.finishAllDialog();
        NamedDialog confirm = new NamedDialog(activity, "ConfirmDialog");
        confirm.show();
        NamedDialog exit = new NamedDialog(activity, "ExitDialog");
        exit.show();
        assertEquals(2, manager.getDialogStackSize());
        assertSame(exit, manager.currentDialog());

        manager.finishDialog(exit, "ExitDialog");
        assertFalse(exit.isShowing());
        assertSame(confirm, manager.currentDialog());

        manager.finishAllDialog();
        assertFalse(confirm.isShowing());
        assertEquals(0, manager.getDialogStackSize());
    }
}
