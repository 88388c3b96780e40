/*
 * Builds one ContentListItemType from a list of items of type T.
 */
package sg.vallavio.laylio2;

import java.util.List;

import sg.vallavio.laylio2.contentFragments.ContentListItemType;

public interface ContentListItemTypeFactory<T> {
    ContentListItemType create(List<T> items);
}
