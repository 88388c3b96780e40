package sg.vallavio.utils;

import java.util.NoSuchElementException;

public class Failure<T> implements Result<T> {

    @Override
    public boolean isSuccessful() {
        return false;
    }

    @Override
    public T get() {
        throw new NoSuchElementException("no value in a Failure");
    }
}
