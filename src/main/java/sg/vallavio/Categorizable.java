/*
 * Implemented by content that names its categories as a string array.
 */
package sg.vallavio;

/**
 * Content that the categorized lists group under each of its categories.
 */
public interface Categorizable {

    String[] getCategories();
}
