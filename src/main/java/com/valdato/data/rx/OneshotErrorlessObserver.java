/*
 * Also ignores completion, so subclasses implement only onNext.
 */
package com.valdato.data.rx;

public abstract class OneshotErrorlessObserver<T> extends ErrorlessObserver<T> {
    @Override
    public void onCompleted() {
        // no-op
    }
}
