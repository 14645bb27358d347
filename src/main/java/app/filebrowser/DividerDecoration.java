/*
 * Draws a separator line under every child currently attached to a RecyclerView, using the
 * platform's bright horizontal divider drawable.
 */
package app.filebrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import talderio.converter.R;

public class DividerDecoration extends RecyclerView.ItemDecoration
{
	public final Drawable divider;

	public DividerDecoration(Context context)
	{
		divider = AppCompatResources.getDrawable(context, android.R.drawable.divider_horizontal_bright);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		int left = 0;
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++)
		{
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The line sits just below the child's bottom margin and is as tall as the drawable's
			// intrinsic height. It runs from the left position of the row's right_container view
			// to the parent width less its right padding.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();

			left = child.findViewById(R.id.right_container).getLeft();

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
