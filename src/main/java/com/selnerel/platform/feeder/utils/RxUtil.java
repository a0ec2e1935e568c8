/*
 * Runs one shared repeating timer whose ticks are delivered on the Android main thread. Starting a
 * new interval cancels the previous one first, so at most one timer runs through this class at a
 * time.
 */
package com.selnerel.platform.feeder.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 主线程上的定时器：interval每隔给定毫秒回调一次，直到cancel
 */
public class RxUtil {

    /**
     * The single static subscription shared by all callers; cancel sets it back to null.
     */
    private static Disposable mDisposable;

    public interface IRxNext {
        void doNext(long number);
    }

    public static void interval(long milliseconds, final IRxNext next) {
        cancel();
        mDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                });
    }

    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}
