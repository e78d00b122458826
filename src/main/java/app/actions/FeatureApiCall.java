/*
 * Wraps a feature-spec call so that its outcome reaches a TaskSource completer. executeOnClient
 * passes the client and completer to the spec's CallHolder. A dead connection is rethrown, and
 * other remote or runtime failures fail the completer as exceptions. recordResult stores a boolean
 * for the completer in the tracker's map. It then queues a listener on the completer's task using
 * the default executor.
 */
package app.actions;

import android.os.DeadObjectException;
import android.os.RemoteException;

import api.ApiFailure;
import api.ResolvableFailure;
import api.ResultTracker;

import com.google.android.gms.common.api.Status;

import connectivity.ApiFeature;

import errors.ExceptionMapper;

import queue.ListenerQueue;

import support.CallHolder;

import tasks.ListenerEntry;
import tasks.TaskExecutors;
import tasks.TaskSource;

import java.util.Map;

/**
 * An API call backed by a feature spec whose result is delivered through a {@link TaskSource}.
 */
public final class FeatureApiCall extends ApiCall
{
    public final TaskSource completer;
    public final androidx.fragment.app.a_2 featureSpec;
    public final ExceptionMapper taskSource;

    public FeatureApiCall(int featureId, androidx.fragment.app.a_2 featureSpec, TaskSource completer, ExceptionMapper taskSource)
    {
        super(featureId);

        this.completer = completer;
        this.featureSpec = featureSpec;
        this.taskSource = taskSource;

        // featureId 2 together with a true featureSpec.b (the same value shouldRun returns) is
        // rejected here, so no instance can ever hold that combination.
        if (this.featureId == 2 && featureSpec.b)
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
    }

    @Override
    public final boolean shouldRun(ClientHandle client)
    {
        return featureSpec.b;
    }

    @Override
    public final ApiFeature[] getFeatures(ClientHandle client)
    {
        return (ApiFeature[]) featureSpec.d;
    }

    /**
     * Fails the task completer with an exception built from the given status.
     */
    @Override
    public final void completeWithStatus(Status status)
    {
        // A status whose d is non-null becomes a ResolvableFailure, and any other becomes a plain
        // ApiFailure; in both cases the completer fails rather than succeeds.
        ApiFailure failure = status.d != null ? new ResolvableFailure(status) : new ApiFailure(status);
        completer.setException(failure);
    }

    /**
     * Fails the task completer with the given exception.
     */
    @Override
    public final void completeWithException(Exception exception)
    {
        completer.setException(exception);
    }

    @Override
    public final void executeOnClient(ClientHandle client) throws DeadObjectException
    {
        // DeadObjectException is a RemoteException subtype, so its catch must stay ahead of the
        // broader one; it propagates to the caller instead of failing the task.
        try
        {
            ((CallHolder) ((androidx.fragment.app.a_2) featureSpec.e).d).execute(client.client, completer);
        }
        catch (DeadObjectException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            // Any other remote error is turned into a status with code 19 by
            // remoteExceptionToStatus, then wrapped as an ApiFailure by completeWithStatus.
            completeWithStatus(ApiCall.remoteExceptionToStatus(e));
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions from execute fail the task unwrapped, with no status built.
            completer.setException(e);
        }
    }

    @Override
    public final void recordResult(ResultTracker map, boolean result)
    {
        Boolean b = result;
        Map results = (Map) map.results;
        TaskSource completer = this.completer;
        // The map is keyed by the completer, so recording twice for the same completer keeps only
        // the latest flag.
        results.put(completer, b);
        androidx.activity.u_2 task = completer.task;

        // The listener carries both the tracker and the completer; it is added to the task's queue
        // before g() is called on the task.
        ResultTracker onDone = new ResultTracker(map, completer, 2, false);

        CallbackExecutor executor = TaskExecutors.defaultExecutor;
        ListenerEntry r = new ListenerEntry(executor, onDone);

        ((ListenerQueue) task.c).add(r);
        task.g();
    }
}
