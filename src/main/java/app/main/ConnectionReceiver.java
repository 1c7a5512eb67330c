/*
 * Ignores the broadcast's content and, while the MainViewModel has a repository, passes updateType
 * and RoleMode.REGULAR to LiveDataHelper.update.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device2.RoleMode;

import util.live.LiveDataHelper;

public final class ConnectionReceiver extends BroadcastReceiver {
    public final MainViewModel owner;

    public ConnectionReceiver(MainViewModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no bound device, broadcasts are dropped.
        if (owner.repository != null) {
            LiveDataHelper.update(owner.updateType, RoleMode.REGULAR);
        }
    }
}
