/*
 * Draws a horizontal line below each visible RecyclerView row except the last, using the theme's
 * listDivider drawable. Each divider sits just under a child and its bottom margin and spans the
 * list width inside its padding.
 */
package sg.vallavio.laylio2.sidemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import sg.vallavio.laylio2.utils.DisplayUnitConverter;

public class CustomDividerItemDecoration extends DividerItemDecoration {
    private Drawable divider;
    private Context context;
    private int margin;

    public CustomDividerItemDecoration(Context context, int orientation, int margin) {
        super(context, orientation);
        this.context = context;
        this.margin = margin;
        int[] attrs = new int[]{android.R.attr.listDivider};

        // The theme's listDivider is read once here; the TypedArray is recycled right after the
        // drawable is fetched, so it must not be used past this point.
        TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int verticalMargin = Math.round(DisplayUnitConverter.convertDpToPixel(margin, context));
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // One less than the visible child count, so the last visible row gets no divider; with no
        // children this is -1 and nothing is drawn.
        int childCount = parent.getChildCount() - 1;

        //Divider is not added after last child
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int dividerTop = child.getBottom() + params.bottomMargin;
            // The divider's height is the drawable's intrinsic height, e.g. a row ending at 120 px
            // with an 8 px bottom margin and a 2 px divider fills 128 to 130.
            final int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(left, dividerTop, right, dividerBottom);
            divider.draw(c);
        }
    }

}
