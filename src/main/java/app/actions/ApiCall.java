package app.actions;

import android.os.DeadObjectException;
import android.os.RemoteException;

import api.ResultTracker;

import com.google.android.gms.common.api.Status;

import connectivity.ApiFeature;

/**
 * An API call to be executed on a client.
 */
public abstract class ApiCall
{
    /**
     * FeatureApiCall rejects a value of 2 when its spec also sets b.
     */
    public final int featureId;

    public ApiCall(int featureId)
    {
        this.featureId = featureId;
    }

    /**
     * Creates a {@link Status} for the given {@link RemoteException}.
     *
     * <p> The created {@link Status}'s message will contain the name of the class of the {@link
     * RemoteException}, and the result of {@link RemoteException#getLocalizedMessage()}. The
     * {@link Status} code will be 19. The {@link Status}'s resolution intent will be {@code null}.
     *
     * @param e The exception to generate a Status object for.
     * @return A Status object for the exception.
     */
    public static Status remoteExceptionToStatus(RemoteException e)
    {
        return new Status(
                19,
                e.getClass().getSimpleName() + ": " + e.getLocalizedMessage(),
                null, null);
    }

    public abstract boolean shouldRun(ClientHandle client);

    public abstract ApiFeature[] getFeatures(ClientHandle client);

    public abstract void completeWithStatus(Status status);

    public abstract void completeWithException(Exception e);

    /**
     * Implementations let DeadObjectException propagate to the caller. FeatureApiCall turns other
     * remote and runtime failures into a failed task.
     */
    public abstract void executeOnClient(ClientHandle client) throws DeadObjectException;

    public abstract void recordResult(ResultTracker tracker, boolean b);
}
