package com.dravelio.ring;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A channel of events: an observer hears only values set after it started observing, so a value
 * from before is never replayed to a screen that opens later.
 */
public class EventLiveData<T> extends MutableLiveData<T> {
    private int version;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        final int[] heard = {version};
        super.observe(owner, value -> {
            if (heard[0] < version) {
                heard[0] = version;
                observer.onChanged(value);
            }
        });
    }
}
