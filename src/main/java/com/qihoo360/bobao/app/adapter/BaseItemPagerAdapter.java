/*
 * Backs a ViewPager with a list of items and with page views that subclasses build, optionally in
 * a looping mode. In loop mode getCount reports a fixed 5000 pages, and instantiateItem,
 * destroyItem, getItem and getRealPosition reduce the virtual page number modulo the real item
 * count, so swiping keeps cycling through the same items. Subclasses supply createItemView and
 * bindItemView and may hook onItemDestroyed and onPrimaryItemChanged. getItemPosition makes every
 * page rebuild after addItems or setItems notify a change.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemPagerAdapter extends PagerAdapter {
    private static final boolean DEBUG = false;

    /**
     * Holds its own list: the constructors and setItems copy entries into it rather than keeping
     * the caller's list, while getItems hands out this live list.
     */
    private List items = new ArrayList();
    private Context mContext;
    /**
     * Starts at -1 so the first setPrimaryItem call, whose position is not negative, always
     * triggers onPrimaryItemChanged.
     */
    private int currentPosition = -1;
    private boolean loop;

    public BaseItemPagerAdapter(Context context, List infoList) {
        this(context, infoList, false);
    }

    /**
     * @param loop 如果设置为循环模式，那么getItem getCount getRealPosition之类的只做包装虚拟处理
     */
    public BaseItemPagerAdapter(Context context, List infoList, boolean loop) {
        this.mContext = context;
        items.addAll(infoList);
        this.loop = loop;
    }

    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract void bindItemView(View view, int position);

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // Example: loop with 3 items gives 5000 pages, and without loop it gives 3 pages; an empty
        // list gives 0 pages even in loop mode.
        return items == null ? 0 : (loop && !items.isEmpty() ? 5000 : items.size());
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position % items.size());
    }

    public int getRealPosition(int position) {
        // Example: with 3 items in loop mode, virtual position 4999 maps to real index 1.
        return loop ? position % items.size() : position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getRealCount() {
        return items.size();
    }

    public List getItems() {
        return items;
    }

    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The returned view is the page key that isViewFromObject matches by identity; attaching it to
     * container is left to createItemView, and destroyItem later removes that same view.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView = createItemView(LayoutInflater.from(mContext), container, position % (getRealCount() == 0 ? 1 : getRealCount()));
        return itemView;
    }

    /**
     * 创建指定真实位置的页面视图
     */
    public abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int position);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Passes the real position. An empty list uses divisor 1 to avoid dividing by zero.
        onItemDestroyed(container, position % (getRealCount() == 0 ? 1 : getRealCount()), (View) object);
    }

    public void onItemDestroyed(ViewGroup container, int position, View object) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The callback fires only when the position changes, and it receives the virtual position, not
     * the real index.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        if (currentPosition != position) {
            currentPosition = position;
            onPrimaryItemChanged(container, position, object);
        }
    }

    public void onPrimaryItemChanged(ViewGroup container, int position, Object object) {

    }

    /**
     * A click runs bindItemView again on the clicked view, using the position captured when the
     * listener was created.
     */
    class ItemClickListener implements View.OnClickListener {
        int mPosition;

        public ItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            bindItemView(v, mPosition);
        }
    }
}
