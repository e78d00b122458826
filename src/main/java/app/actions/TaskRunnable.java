package app.actions;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiClient;

import billing.BillingClientCore;
import billing.BillingOutcome;
import billing.BillingOutcomes;
import billing.DialogBuilder;
import billing.ProductQueryResult;
import billing.PurchaseHistoryCallback;
import billing.PurchasesListener;

import com.google.android.gms.internal.play_billing.y_2;
import com.google.android.gms.internal.play_billing.z_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.dalvivel.dalvivel.VCWordPuzzle;
import com.silvermoonapps.learnchineselanguageguide.R;

import connectivity.ConnectionState;

import app.dialog.ClickDispatcher;

import dragging.DragHelper;

import fonts.FontCallback;

import function.ValueConsumer;

import gms.connection.AccountAccessor;
import gms.connection.AccountAccessorProxy;
import gms.connection.AccountAccessorStub;
import gms.connection.AccountResponse;
import gms.connection.Preconditions;

import recreate.LifecycleCallbacks;
import recreate.Recreator;

import signin.SignInResponse;

import support.CallHolder;

import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.ListenerEntry;
import tasks.SuccessListener;

import viewcompat.ViewSupport;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

/**
 * Runnable that performs one of several deferred tasks, chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * kind picks the branch in run(); values 0 to 16 have their own cases, and any other value
     * takes the default case, which needs a VCWordPuzzle target and a drawable-name payload.
     */
    public final int kind; // Discriminator for payload types.
    public final Object target;
    public final Object payload;

    /**
     * The priority flag is accepted but never stored, so it has no effect on run().
     */
    public TaskRunnable(Object payload, Object target, int kind, boolean priority)
    {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public TaskRunnable(Object _target, int _kind, Object _payload)
    {
        this.kind = _kind;
        this.target = _target;
        this.payload = _payload;
    }

    /**
     * Always kind 13: the runnable reposts itself on the view's animation frames while the drag
     * helper keeps settling.
     */
    public TaskRunnable(SwipeDismissBehavior behavior, View view, boolean priority)
    {
        this.kind = 13;
        this.target = behavior;
        this.payload = view;
    }

    @Override
    public final void run()
    {
        // Each case casts target and payload to its own types, so a kind paired with the wrong
        // objects throws ClassCastException here.
        switch (kind)
        {
            case 0:
            {
                ClientConnection connection = (ClientConnection) target;
                ConnectionState result = (ConnectionState) payload;
                ApiClient client = (ApiClient) connection.client;
                ClientHandle handle = (ClientHandle) ((ApiManager) connection.manager).clients.get((ApiKey) connection.key);
                // Nothing happens if the connection's key no longer maps to a client handle.
                if (handle != null)
                {
                    if (result.code == 0)
                    {
                        // ready is set before the sign-in branch so that the later of this case
                        // and case 1 makes the getRemoteService call. Case 1 stores the accessor
                        // and calls only when ready is already true.
                        connection.ready = true;
                        if (client.requiresSignIn())
                        {
                            // Always true at this point. A null accessor means sign-in has not
                            // delivered yet, and case 1 will make the call.
                            if (connection.ready)
                            {
                                AccountAccessor accessor = (AccountAccessor) connection.accountAccessor;
                                if (accessor != null)
                                    client.getRemoteService(accessor, (Set) connection.scopes);
                            }
                        }
                        else
                            try
                            {
                                // Clients that need no sign-in get the service with no account
                                // accessor and their own scopes.
                                client.getRemoteService(null, client.getScopes());
                            }
                            catch (SecurityException e)
                            {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.disconnect("Failed to get service from broker.");
                                // A SecurityException disconnects the client and is reported to
                                // the handle as a failed connection with code 10.
                                handle.onConnectionFailed(new ConnectionState(10), null);
                            }
                    }
                    else
                        handle.onConnectionFailed(result, null);
                }
                break;
            }

            case 1:
            {
                SignInHandler coordinator = (SignInHandler) target;
                SignInResponse response = (SignInResponse) payload;

                // c is the overall sign-in outcome, and any nonzero code fails the connection
                // directly.
                ConnectionState c = response.result;
                if (c.code == 0)
                {
                    AccountResponse result = response.accountResponse;
                    // A successful sign-in must carry an account response, and a null one is
                    // rejected.
                    Preconditions.checkNotNull(result);
                    ConnectionState d = result.result;
                    if (d.code != 0)
                    {
                        String s = String.valueOf(d);
                        Exception e_0 = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve " + "account failure: ".concat(s), e_0);
                        // The early return disconnects the sign-in client first, as the normal
                        // path does at the end.
                        coordinator.connection.fail(d);
                        coordinator.signInClient.disconnect();
                        return;
                    }
                    ClientConnection connection = coordinator.connection;
                    IBinder binder = result.binder;
                    AccountAccessor accessor = null;
                    if (binder != null)
                    {
                        int i = AccountAccessorStub.marker;
                        // A binder in the same process yields its local AccountAccessor; otherwise
                        // calls go through a proxy over the binder.
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor)
                            accessor = (AccountAccessor) localInterface;
                        else
                            accessor = new AccountAccessorProxy(binder);
                    }
                    Set scopes = coordinator.scopes;
                    // A missing binder or missing scopes fails the connection with code 4.
                    if (accessor == null || scopes == null)
                    {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        connection.fail(new ConnectionState(4));
                    }
                    else
                    {
                        // Both are kept so case 0 can make the call if the connection becomes
                        // ready later.
                        connection.accountAccessor = accessor;
                        connection.scopes = scopes;
                        if (connection.ready)
                            ((ApiClient) connection.client).getRemoteService(accessor, scopes);
                    }
                }
                else
                    coordinator.connection.fail(c);
                // The sign-in client is disconnected on every path, success or failure.
                coordinator.signInClient.disconnect();
                break;
            }

            case 2:
            {
                Typeface typeface = (Typeface) target;
                CallHolder holder = (CallHolder) payload;
                FontCallback callback = (FontCallback) holder.callback;

                // When holder.callback is null the typeface is dropped.
                if (callback != null) {
                    callback.onTypeface(typeface);
                }
                break;
            }

            case 3:
            {
                // Roles are swapped here: payload is the consumer and target is the value it
                // receives.
                ValueConsumer consumer = (ValueConsumer) payload;
                consumer.accept(target);
                break;
            }

            case 4:
            {
                BillingClientCore billingClient = (BillingClientCore) payload;
                com.revenuecat.purchases.google.usecase.a_2 listener = (com.revenuecat.purchases.google.usecase.a_2) target;
                BillingOutcome timeout = BillingOutcomes.serviceTimeout;
                // Each billing timeout case (4, 6, 8, 9) calls logFailure with 24 and its own
                // second argument, then reports serviceTimeout to its listener.
                billingClient.logFailure(24, 3, timeout);
                listener.c(timeout);
                break;
            }

            case 5:
            {
                BillingClientCore billingClient = (BillingClientCore) payload;
                BillingOutcome outcome = (BillingOutcome) target;

                // With no listener registered, the outcome is only logged and never delivered.
                if (billingClient.broadcastManager.listener != null)
                    ((PurchasesListener) billingClient.broadcastManager.listener).onPurchasesUpdated(outcome, null);
                else
                    y_2.h("BillingClient", "No valid listener is set in BroadcastManager");
                break;
            }

            case 6:
            {
                BillingClientCore billingClient = (BillingClientCore) payload;
                com.revenuecat.purchases.google.usecase.b listener = (com.revenuecat.purchases.google.usecase.b) target;
                BillingOutcome timeout = BillingOutcomes.serviceTimeout;
                billingClient.logFailure(24, 13, timeout);
                listener.a(timeout, null);
                break;
            }

            case 7:
            {
                Future future = (Future) payload;
                // Only a future that is still running is cancelled. A finished or already
                // cancelled one is left alone, and onTimeout does not run.
                if ((!future.isDone()) && (!future.isCancelled()) )
                {
                    Runnable onTimeout = (Runnable) target;
                    // cancel(true) interrupts the running task before the optional timeout
                    // callback runs.
                    future.cancel(true);
                    y_2.h("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null)
                        onTimeout.run();
                }
                break;
            }

            case 8:
            {
                BillingClientCore billingClient = (BillingClientCore) payload;
                com.revenuecat.purchases.google.usecase.c_2 listener = (com.revenuecat.purchases.google.usecase.c_2) target;
                BillingOutcome timeout = BillingOutcomes.serviceTimeout;
                billingClient.logFailure(24, 7, timeout);
                com.google.android.gms.internal.play_billing.s_2 unusedList = com.google.android.gms.internal.play_billing.u_2.c;
                listener.b(timeout, new ProductQueryResult(z_2.f, z_2.f));
                break;
            }

            case 9:
            {
                BillingClientCore billingClient = (BillingClientCore) payload;
                PurchaseHistoryCallback callback = (PurchaseHistoryCallback) target;
                BillingOutcome timeout = BillingOutcomes.serviceTimeout;
                billingClient.logFailure(24, 9, timeout);
                com.google.android.gms.internal.play_billing.s_2 unusedList = com.google.android.gms.internal.play_billing.u_2.c;
                callback.onResult(timeout, z_2.f);
                break;
            }

            case 10:
            {
                ListenerEntry entry = (ListenerEntry) target;
                // The listener runs while holding the entry's lock, as in cases 11 and 12.
                synchronized(entry.lock)
                {
                    ((CompleteListener) entry.listener).onComplete((androidx.activity.u_2) payload);
                }
                break;
            }

            case 11:
                deliverFailure();
                break;

            case 12:
                deliverSuccess();
                break;

            case 13:
            {
                DragHelper dragHelper = ((SwipeDismissBehavior) target).a;
                // The runnable is posted again for the next frame as long as continueSettling
                // reports more movement. It stops once the helper is null or settled.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    View view = (View) this.payload;
                    WeakHashMap viewMap = ViewSupport.viewMap;
                    view.postOnAnimation(this);
                }
                break;
            }

            case 14:
                ((LifecycleCallbacks) this.payload).activity = this.target;
                break;

            case 15:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) this.target);
                break;

            case 16:
            {
                // target is the activity and payload the activity thread; the stop is invoked by
                // reflection.
                Object thisActivity = this.target;
                Object activityThread = this.payload;
                try
                {
                    // The overload that takes a reason string is used when it was found; otherwise
                    // the three-argument performStop is used.
                    Method stopWithReason = Recreator.performStopWithReason;
                    if (stopWithReason != null)
                        stopWithReason.invoke(activityThread, thisActivity, Boolean.FALSE, "AppCompat recreation");
                    else
                        Recreator.performStop.invoke(activityThread, thisActivity, Boolean.FALSE);
                }
                catch (RuntimeException runtimeException)
                {
                    Class<?> clazz = runtimeException.getClass();
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Other runtime exceptions are swallowed, and other throwables are
                    // only logged.
                    if (clazz == RuntimeException.class && runtimeException.getMessage() != null) {
                        if (runtimeException.getMessage().startsWith("Unable to stop")) {
                            throw runtimeException;
                        }
                    }
                }
                catch (Throwable th)
                {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                }
                break;
            }

            default:
            {
                // Shows the end-of-game dialog. target is the puzzle activity and payload names
                // the prize drawable.
                VCWordPuzzle wp = (VCWordPuzzle)target;

                if (!(wp.soundsOff) )
                {
                    SoundPool soundPool = wp.soundPool;
                    if (soundPool != null)
                    {
                        // An elapsedTime of zero plays the defeat sound and any other value plays
                        // the win sound. A sound id of 0 is skipped.
                        if (wp.elapsedTime == 0L)
                        {
                            if (wp.defeatSoundId != 0)
                                soundPool.play(wp.defeatSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                        else
                        {
                            if (wp.winSoundId  !=  0)
                                soundPool.play(wp.winSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    }
                }

                @SuppressLint("InflateParams")
                View dialogView = wp.getLayoutInflater().inflate(R.layout.d_wordpuzzle_end, null);

                RelativeLayout rLLayout = dialogView.findViewById(R.id.rLayoutWPE);
                ImageView picture = dialogView.findViewById(R.id.iDisplay);
                TextView prize = dialogView.findViewById(R.id.tPrize);
                TextView finalScore = dialogView.findViewById(R.id.tScore);
                ImageView menuButton = dialogView.findViewById(R.id.bMenu);

                if (wp.darkMode)
                {
                    rLLayout.setBackgroundResource( R.drawable.a_rt_r16_g75 );

                    //noinspection deprecation
                    finalScore.setTextColor( wp.getResources().getColor(R.color.grey_3 ) );
                    //noinspection deprecation
                    finalScore.setTextColor( wp.getResources().getColor(R.color.grey_3 ) );
                }

                // Size the menu button to the cell width.
                int cellWidth = wp.cellWidth;

                menuButton.requestLayout();
                // The menu button becomes a square, one cell wide and one cell high.
                menuButton.getLayoutParams().height = cellWidth;
                menuButton.getLayoutParams().width = cellWidth;

                // Score text is 36sp on normal layouts and 42sp on large ones.
                if (!wp.largeLayout)
                    finalScore.setTextSize( TypedValue.COMPLEX_UNIT_SP,36);
                else
                    finalScore.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);

                if (wp.elapsedTime > 0L)
                {
                    picture.setImageResource( R.drawable.a_bunnysml );
                }
                else
                {
                    picture.setImageResource( R.drawable.a_bunnysad );
                }

                finalScore.setText(wp.pendingText);
                // getIdentifier returns 0 when no drawable has the payload's name, which leaves
                // the prize without a background.
                prize.setBackgroundResource( wp.getResources().getIdentifier(
                        (String)this.payload, "drawable", wp.getPackageName()));

                menuButton.setOnClickListener (new ClickDispatcher(5, this));

                wp.extraDialog = new DialogBuilder(wp).create();
                // Not cancelable, so back presses and touches outside the dialog do not dismiss
                // it.
                wp.extraDialog.setCancelable(false);
                wp.extraDialog.setView(dialogView);

                // The transparent window background leaves only the inflated layout's own
                // background visible.
                wp.extraDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                wp.extraDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                wp.extraDialog.show();
                break;
            }
        }
    }

    /**
     * Passes the task's exception to a FailureListener under the entry lock; a task with no
     * exception is rejected.
     */
    private void deliverFailure()
    {
        synchronized(((ListenerEntry) target).lock)
        {
            FailureListener listener = (FailureListener) ((ListenerEntry) target).listener;
            Exception exception = ((androidx.activity.u_2) payload).a();
            Preconditions.checkNotNull(exception);
            listener.onFailure(exception);
        }
    }

    /**
     * Passes the task's result to a SuccessListener under the entry lock.
     */
    private void deliverSuccess()
    {
        synchronized(((ListenerEntry) target).lock)
        {
            ((SuccessListener) ((ListenerEntry) target).listener).onSuccess(((androidx.activity.u_2) payload).b());
        }
    }
}
