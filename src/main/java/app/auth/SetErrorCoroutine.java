package app.auth;

/**
 * Coroutine body that posts an auth error to the manager's error stream.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.garlelor.configuration.Authentication$setError$2", f = "Authentication.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SetErrorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, java.lang.Object> {
    public final app.auth.AuthManager $this_setError;
    public final java.lang.Throwable $e;
    
    public SetErrorCoroutine(app.auth.AuthManager $receiver, java.lang.Throwable $captured_local_variable$1, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.$this_setError = $receiver;
        this.$e = $captured_local_variable$1;
    }
    
    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public final java.lang.Object invokeSuspend(@org.jetbrains.annotations.NotNull()
    java.lang.Object result) {
        // Rethrows a failure from the resumed result before any value is set.
        kotlin.ResultKt.throwOnFailure(result);
        // setValue must run on the main thread, so the dispatcher launching this coroutine has to
        // be main.
        $this_setError.errorLiveData.setValue(new app.ValueHolder<>($e));
        return null;
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(@org.jetbrains.annotations.Nullable()
    java.lang.Object p1, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<?> completion) {
        // Each create builds a fresh instance carrying the same manager and error.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new app.auth.SetErrorCoroutine($this_setError, $e, completion);
    }
    
    @java.lang.Override()
    public final java.lang.Object invoke(kotlinx.coroutines.CoroutineScope p1, kotlin.coroutines.Continuation<? super kotlin.Unit> p2) {
        // Starts the body right away with Unit as the resumed result.
        return ((app.auth.SetErrorCoroutine) (kotlin.coroutines.Continuation) create(p1, p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
