/*
 * Suspend lambda launched by AuthManager.error. create builds a fresh copy bound to the given
 * continuation, and invokeSuspend sets errorLiveData to a ValueHolder that wraps the stored
 * throwable. The body never suspends, so it finishes in one step and returns null.
 */
package app.auth;

import app.ValueHolder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SetErrorCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AuthManager manager;
    public final Throwable error;
    
    public SetErrorCoroutine(AuthManager manager, Throwable error, Continuation completion) {
        super(2, completion);
        this.manager = manager;
        this.error = error;
    }
    
    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull
    Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any LiveData is touched.
        ResultKt.throwOnFailure(result);
        // setValue requires the main thread, which the Main dispatcher chosen by AuthManager
        // provides.
        manager.errorLiveData.setValue(new ValueHolder<>(error));
        return null;
    }
    
    @NotNull
    @Override
    public final Continuation<Unit> create(@Nullable
    Object value, @NotNull
    Continuation<?> completion) {
        return (Continuation) new SetErrorCoroutine(manager, error, completion);
    }
    
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Builds a fresh instance for the given completion and runs its body at once with Unit as
        // the result.
        return ((SetErrorCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
