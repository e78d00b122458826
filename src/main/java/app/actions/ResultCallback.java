/*
 * After a call's task finishes, builds a MethodInvocation telemetry record and posts it to the
 * manager's handler as message 18. It goes on only when the manager allows telemetry, the root
 * config is absent or has invocations enabled, the client key maps to a ClientHandle, and that
 * client is an a_2 instance. Batch settings come from the root config or from fixed defaults. A
 * per-connection TelemetryConfig from findDisabledFeature can narrow those settings or stop the
 * report. Status and connection codes come from the task's exception, and timing is added only
 * when enabled.
 */
package app.actions;

import android.os.Handler;
import android.os.SystemClock;

import api.ApiClient;
import api.ApiFailure;

import com.google.android.gms.common.api.Status;

import connectivity.ConnectionState;

import gms.connection.ConnectionInfo;
import gms.connection.MethodInvocation;
import gms.connection.RootTelemetryConfig;
import gms.connection.TelemetryConfig;
import gms.connection.TelemetryConfigManager;

import tasks.CompleteListener;

/**
 * Completion listener that reports a finished call's telemetry through the manager's handler.
 */
public final class ResultCallback implements CompleteListener
{

    public final ApiManager manager;
    public final int clientId;
    public final ApiKey clientKey;
    public final long timeout;
    public final long startTime;

    public ResultCallback(ApiManager manager, int clientId, ApiKey clientKey, long timeout, long startTime)
    {
        this.manager = manager;
        this.clientId = clientId;
        this.clientKey = clientKey;
        this.timeout = timeout;
        this.startTime = startTime;
    }

    /** Called when the result is available. */
    @Override
    public final void onComplete(androidx.activity.u_2 task)
    {
        // Copied into a local because the no-timing branch sets it to 0 before it goes into the
        // record.
        long timeout = this.timeout;
        ApiManager manager = this.manager;
        if (manager.canRecordTelemetry())
        {
            RootTelemetryConfig rootConfig = ((RootTelemetryConfig) TelemetryConfigManager.getInstance().config);
            // A missing root config does not block reporting; it only selects the default batch
            // values further down.
            if (rootConfig == null || rootConfig.invocationEnabled)
            {
                // A key with no entry in the manager's client map produces no record.
                ClientHandle handle = (ClientHandle) manager.clients.get(this.clientKey);
                if (handle != null)
                {
                    ApiClient client = handle.client;
                    if (client instanceof com.google.android.gms.common.internal.a_2)
                    {
                        com.google.android.gms.common.internal.a_2 baseClient = (com.google.android.gms.common.internal.a_2) client;
                        int connectionCode = 0;
                        // Timing starts on only for a positive timeout, and later steps can only
                        // turn it off.
                        boolean recordTiming = timeout > 0L;
                        int serviceId = baseClient.p;
                        int version;
                        int batchPeriod;
                        int maxInBatch;
                        if (rootConfig != null)
                        {
                            recordTiming &= rootConfig.timingEnabled;
                            batchPeriod = rootConfig.batchPeriodMillis;
                            maxInBatch = rootConfig.maxInvocationsInBatch;
                            version = rootConfig.version;
                            // When the client's u is set and h() is false, the per-connection
                            // config replaces the timing flag and batch cap. batchPeriod and
                            // version stay from the root config. The timing flag is reassigned
                            // rather than combined, so a root config with timing off can be
                            // overridden here.
                            if (baseClient.u != null && !baseClient.h())
                            {
                                TelemetryConfig config = findDisabledFeature(handle, baseClient, this.clientId);
                                if (config == null)
                                {
                                    // A null config means this method id is filtered out or over
                                    // its logging cap, so nothing is sent.
                                    return;
                                }
                                recordTiming = config.timingEnabled && timeout > 0L;
                                maxInBatch = config.maxInvocationsLogged;
                            }
                        }
                        else
                        {
                            // Without a root config the defaults are a batch period of 5000, a cap
                            // of 100 and version 0.
                            batchPeriod = 5000;
                            maxInBatch = 100;
                            version = 0;
                        }

                        int statusCode;
                        // Latency stays -1 unless timing is recorded.
                        int latency = -1;
                        // On this branch the status code is 0 and connectionCode keeps its initial
                        // 0.
                        if (task.c())
                        {
                            statusCode = 0;
                        }
                        else
                        {
                            Exception exception = task.a();
                            // An ApiFailure supplies its status code, plus its ConnectionState
                            // code or -1 when none is attached. Any other exception is reported as
                            // 101 with connection code -1.
                            if (exception instanceof ApiFailure)
                            {
                                Status status = ((ApiFailure) exception).status;
                                statusCode = status.b;
                                ConnectionState connectionResult = status.e;
                                if (connectionResult != null)
                                {
                                    connectionCode = connectionResult.code;
                                }
                                else
                                {
                                    connectionCode = -1;
                                }
                            }
                            else
                            {
                                statusCode = 101;
                                connectionCode = -1;
                            }
                        }
                        long currentTimeMillis;
                        // Latency is measured against SystemClock.elapsedRealtime, so startTime
                        // must come from that clock; for example, a start of 1000 and a current
                        // value of 1250 give 250.
                        if (recordTiming)
                        {
                            long start = this.startTime;
                            currentTimeMillis = System.currentTimeMillis();
                            latency = (int) (SystemClock.elapsedRealtime() - start);
                        }
                        else
                        {
                            // Without timing, both the timeout and the wall-clock time are sent as
                            // 0 and latency stays -1.
                            timeout = 0L;
                            currentTimeMillis = 0L;
                        }

                        int iClientId = this.clientId;
                        MethodInvocation invocation = new MethodInvocation(iClientId, statusCode, connectionCode, timeout, currentTimeMillis, null, null, serviceId, latency);
                        TelemetryMessage message = new TelemetryMessage(invocation, version, batchPeriod, maxInBatch);

                        Handler handler = manager.handler;
                        // The record travels as the message object, so the handler's thread
                        // consumes it after this callback returns.
                        handler.sendMessage(handler.obtainMessage(18, message));
                    }
                }
            }
        }
    }

    /**
     * Returns the connection's TelemetryConfig only when invocations are enabled, the method id
     * passes the allow or deny list, and the client's invocation count is under the cap. Otherwise
     * it returns null, so a non-null result means the call may be reported.
     */
    public static TelemetryConfig findDisabledFeature(
            ClientHandle client, com.google.android.gms.common.internal.a_2 gClass, int id)
    {
        TelemetryConfig config = null;

        ConnectionInfo featureFlags = gClass.u;
        if (featureFlags != null)
        {
            config = featureFlags.telemetryConfig;
        }

        if (config == null || !config.invocationEnabled)
        {
            return null;
        }

        int i = 0;
        // When an allowlist exists, the disallowlist is ignored; with allowlist {3, 7}, id 7
        // passes and id 5 returns null.
        int[] allowlist = config.methodAllowlist;
        if (allowlist != null)
        {
            // The method must be listed when an allowlist is present.
            while (true)
            {
                if (i >= allowlist.length)
                {
                    return null;
                }
                if (allowlist[i] == id)
                {
                    break;
                }
                i++;
            }
        }
        else
        {
            // Without an allowlist, any id not on the disallowlist passes, and a null disallowlist
            // lets every id through.
            int[] disallowlist = config.methodDisallowlist;
            if (disallowlist != null)
            {
                for (; i < disallowlist.length; i++)
                {
                    if (disallowlist[i] == id)
                    {
                        return null;
                    }
                }
            }
        }

        // The cap is exclusive: with maxInvocationsLogged 10, a count of 9 passes and a count of
        // 10 returns null. The count is only read here, not incremented.
        if (client.invocationCount >= config.maxInvocationsLogged)
        {
            return null;
        }

        return config;
    }
}
