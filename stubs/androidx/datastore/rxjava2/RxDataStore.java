// Stand-in for datastore-rxjava2's RxDataStore (not served): RxJava 2 calls handed on to the served DataStore.
package androidx.datastore.rxjava2;

import androidx.datastore.core.DataStore;

import java.util.concurrent.Executors;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

public final class RxDataStore<T> {
    /** Updates run one at a time, in the order they were asked for, on a thread that does not keep the process alive. */
    private static final Scheduler UPDATES = Schedulers.from(Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RxDataStore");
        thread.setDaemon(true);
        return thread;
    }));
    private final DataStore<T> store;

    private RxDataStore(DataStore<T> store) {
        this.store = store;
    }

    public static <T> RxDataStore<T> create(DataStore<T> store) {
        return new RxDataStore<>(store);
    }

    /** The stored value as it is when subscribed to. */
    public Flowable<T> data() {
        return Flowable.fromCallable(() -> BuildersKt.<T>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(store.getData(), cont)));
    }

    /** Starts at once, whether or not the returned Single is subscribed to. */
    public Single<T> updateDataAsync(Function<T, Single<T>> transform) {
        Single<T> result = Single.fromCallable(() -> BuildersKt.<T>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> store.updateData((value, c) -> {
                    try {
                        return transform.apply(value).blockingGet();
                    } catch (Exception e) {
                        throw Exceptions.propagate(e);
                    }
                }, cont))).subscribeOn(UPDATES).cache();
        result.subscribe(value -> { }, error -> { });
        return result;
    }
}
