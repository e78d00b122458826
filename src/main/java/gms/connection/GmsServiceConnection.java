/*
 * Binder callbacks for a BaseGmsClient bind. A connect stores a broker proxy in client.h under the
 * client.g lock and posts message 7 with a ConnectionResultCallback. A disconnect clears client.h
 * under the same lock and posts message 6. Both messages go to handler e_2 with clientId as arg1.
 */
package gms.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {

    public final int clientId;
    public final com.google.android.gms.common.internal.BaseGmsClient client;

    public GmsServiceConnection(com.google.android.gms.common.internal.BaseGmsClient client, int i) {
        this.client = client;
        clientId = i;
    }

    @Override
    public final void onServiceConnected(ComponentName component, IBinder binder) {
        // A null binder only calls BaseGmsClient.t and returns, posting nothing.
        if (binder == null) {
            com.google.android.gms.common.internal.BaseGmsClient.t(client);
            return;
        }
        synchronized (client.g) {
            com.google.android.gms.common.internal.BaseGmsClient gmsBaseConnectClient = client;
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A same-process object registered under that descriptor is reused if it is a
            // ServiceBrokerProxy; otherwise the binder is wrapped in a new proxy.
            gmsBaseConnectClient.h = ((iInterface == null || !(iInterface instanceof ServiceBrokerProxy)) ? new ServiceBrokerProxy(binder) : (ServiceBrokerProxy) iInterface);
        }

        ConnectionResultCallback connectionResultCallback =
                new ConnectionResultCallback(client, 0);
        com.google.android.gms.common.internal.BaseGmsClient baseClient = client;
        int i = clientId;
        Handler handler = baseClient.e_2;
        handler.sendMessage(
                handler.obtainMessage(7, i, -1, connectionResultCallback));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (client.g) {
            com.google.android.gms.common.internal.BaseGmsClient baseClient = client;
            baseClient.h = null;
        }

        com.google.android.gms.common.internal.BaseGmsClient baseClient = client;
        int i = clientId;
        Handler handler = baseClient.e_2;
        handler.sendMessage(
                handler.obtainMessage(6, i, 1));
    }
}
