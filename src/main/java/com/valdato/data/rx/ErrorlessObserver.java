/*
 * Observer base that drops errors; subclasses still implement onNext and onCompleted.
 */
package com.valdato.data.rx;

import rx.Observer;

public abstract class ErrorlessObserver<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        // no-op
    }
}
