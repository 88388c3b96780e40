/*
 * Builds a new list and leaves the input unchanged; order is kept, and an empty input gives an
 * empty list.
 */
package sg.vallavio.integration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

import sg.vallavio.config.Validatable;

/**
 * A generic rx Func1 which keeps the items of a list that ValidItemFilter lets through. A null
 * list (a response with no body) stays null.
 */
public class ValidItemsFilter<T extends Validatable> implements Func1<List<T>, List<T>> {

    private final ValidItemFilter<T> itemFilter = new ValidItemFilter<T>();

    @Override
    public List<T> call(List<T> items) {
        if (items == null) {
            return null;
        }
        List<T> validItems = new ArrayList<T>();
        for (T item : items) {
            // Each element goes through the shared ValidItemFilter, so null entries are dropped
            // along with invalid ones.
            if (itemFilter.call(item)) {
                validItems.add(item);
            }
        }
        return validItems;
    }
}
