/*
 * Two operations an adapter provides so rows can be moved or removed by touch.
 */
package sg.vallavio.laylio2.listdraghelper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
