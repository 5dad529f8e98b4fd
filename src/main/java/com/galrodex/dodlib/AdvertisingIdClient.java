/*
 * Binds the advertising-id service of Google Play services by intent and waits on the calling
 * thread for the binder. The connection callback delivers that binder through a one-element array
 * and a latch. A single synchronous binder call then returns the id as a string. Once binding has
 * succeeded, the finally block unbinds whether the call returned or threw.
 */
package com.galrodex.dodlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id straight from Google Play services' service, without its client
 * library. The binder is delivered on the main thread, so this must run on another one.
 */
public class AdvertisingIdClient
{
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    /**
     * The interface name written as the request's token, ahead of any arguments.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;
    /**
     * Upper bound on waiting for onServiceConnected. Past it the lookup fails with IOException
     * instead of holding the game thread indefinitely.
     */
    private static final long BIND_TIMEOUT_SECONDS = 10;

    public static String getGoogleAdId(Context context) throws Exception
    {
        // Checked before binding because awaiting the latch here would block the very looper that
        // has to run onServiceConnected. The wait could then end only by timeout.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            throw new IllegalStateException("getGoogleAdId cannot be called on the main thread");
        }
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        // A false result means nothing was bound, so the exception leaves before the try and no
        // unbind is attempted.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
        {
            throw new IOException("Google Play services' advertising id service can't be bound");
        }
        try {
            // A timeout makes await return false, and a connection may still hand over a null
            // binder. Both end in IOException, and the outer finally still unbinds.
            if (!connected.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) || binder[0] == null)
            {
                throw new IOException("Google Play services' advertising id service handed no binder");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Flags 0 makes this a blocking two-way call. readException rethrows an exception
                // the service wrote into the reply; otherwise the next value is the id.
                binder[0].transact(TRANSACTION_GET_ID, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels come from the pool and go back to it on every path, including a
                // throwing transact.
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
