/*
 * Item decoration that leaves space above each row that starts a section and draws that section's
 * header there, plus a sticky copy of the current section's header at the top of the list. A
 * section is a run of adjacent rows with the same non-negative header id. Header holders are
 * created once per id, cached, and rebound and measured to the list's inner width each time they
 * are used. When the next section's header reaches the sticky one, the sticky header is pushed up
 * by the amount they overlap.
 */
package com.hikvision.common.widget.titlerecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组标题装饰：每组第一个条目上方留出并画出该组标题，当前组的标题吸附在列表顶部，
 * 下一组标题上来时把它顶上去
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter adapter;
    /**
     * Keyed by header id and never cleared, so it holds one holder for each distinct id seen.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            // Only a row that starts a section gets a gap, equal to its header's measured height;
            // other rows get none.
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Id of the last header drawn in this pass, so that later rows of the same section do not
        // draw it again.
        long drawnId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            if (headerId < 0 || headerId == drawnId) {
                continue;
            }
            // The first visible row always gets its section's header (the sticky one); other rows
            // only where a section starts.
            if (i != 0 && !startsSection(position)) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            int headerHeight = header.getHeight();
            // The header sits just above its row, but never above the top padding; for the first
            // visible row this pins it to the top while the row scrolls underneath.
            int top = Math.max(parent.getPaddingTop(), (int) child.getY() - headerHeight);
            if (i == 0) {
                // Only the first visible child can carry the sticky header.
                top = pushedUpTop(parent, position, headerId, headerHeight, top);
            }
            canvas.save();
            // getHeader lays headers out at 0,0, so this translation is what places them.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
            drawnId = headerId;
        }
    }

    /**
     * The sticky header moves up as the next section's first row comes near the top.
     */
    private int pushedUpTop(RecyclerView parent, int position, long headerId, int headerHeight, int top) {
        int count = parent.getChildCount();
        for (int i = 1; i < count; i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition == RecyclerView.NO_POSITION || nextPosition <= position) {
                continue;
            }
            // Only a real section start counts; rows with negative ids or the same id are passed
            // over.
            if (adapter.getHeaderId(nextPosition) != headerId && startsSection(nextPosition)) {
                int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).itemView.getHeight();
                // Example: if the next row is at y 60 and its header is 40px tall, that header's
                // top is 20. With a 40px sticky header, the top becomes min(0, 20 - 40) = -20,
                // which moves it up 20px.
                return Math.min(top, nextHeaderTop - headerHeight);
            }
        }
        return top;
    }

    private boolean startsSection(int position) {
        long headerId = adapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // Position 0 with a non-negative id always starts a section; any other row starts one when
        // its id differs from the row above.
        return position == 0 || adapter.getHeaderId(position - 1) != headerId;
    }

    /**
     * One header holder per header id, bound to the given row and laid out at the list's width.
     */
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headerCache.put(headerId, holder);
        }
        // Bound again on every call, because one holder serves every row that has this id.
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // A fixed positive layout height is used exactly; otherwise the header takes its natural
        // height.
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return holder;
    }
}
