/*
 * Turns the bound service's binder into a ReaderInterface through its stub and hands it to
 * BookActivity. When the connection is lost, it sets the activity's readerService to null, so the
 * activity then sees no service.
 */
package com.telranex.android.view.reader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telranex.android.view.reader.view.animation.upanddown.ReaderInterface;

/**
 * The reader's binding to the scroll reader's ReaderService.
 */
class ReaderServiceConnection implements ServiceConnection {
    final BookActivity activity;

    ReaderServiceConnection(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.onReaderServiceConnected(ReaderInterface.ReaderStub.asInterface(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.readerService = null;
    }
}
