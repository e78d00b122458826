/*
 * Callback that GmsServiceConnection posts after a bind. Both paths pass a ConnectionStatus to
 * client.i.a: onResult passes the one it is given, and onSuccess passes SUCCESS and returns true.
 */
package gms.connection;

public final class ConnectionResultCallback extends ClientCallback {

    public final com.google.android.gms.common.internal.BaseGmsClient client;

    public ConnectionResultCallback(com.google.android.gms.common.internal.BaseGmsClient gmsBaseConnectClient, int i) {
        super(gmsBaseConnectClient, i, null);
        client = gmsBaseConnectClient;
    }

    @Override
    public final void onResult(common.ConnectionStatus connectionResult) {
        client.i.a(connectionResult);
        System.currentTimeMillis();
    }

    @Override
    public final boolean onSuccess() {
        client.i.a(common.ConnectionStatus.SUCCESS);
        return true;
    }
}
