/*
 * Subscriber base that drops errors, leaving onNext and onCompleted to subclasses.
 */
package com.valdato.data.rx;

import rx.Subscriber;

public abstract class ErrorlessSubscriber<T> extends Subscriber<T> {
    @Override
    public void onError(Throwable e) {
        // no-op
    }
}
