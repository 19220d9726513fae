/*
 * Observer base that ignores completion and errors, leaving only onNext to implement.
 */
package com.valdato.data.rx;

import rx.Observer;

public abstract class EndlessObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {
        // no-op
    }

    @Override
    public void onError(Throwable e) {
        // no-op
    }
}
