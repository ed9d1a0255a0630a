/*
 * Lays out one WeeklyNews as a sectioned RecyclerView list. Each non-empty list becomes a header
 * row followed by one row per entry, and a null or empty list drops out along with its header.
 * getSectionCount sizes each section and getSectionOffset sums the sections placed before it.
 * getItem and getItemViewType walk the same fixed order to map a flat position to a header String
 * or an Info. createViewHolder builds a holder per view type, and bindItemHolder fills it and
 * attaches a click listener that carries the position. Positions are recomputed from weeklyNews on
 * every call, and no counts are cached.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.model.WeeklyNews;
import com.qihoo360.bobao.util.TimeUtils;

public class WeeklyNewsAdapter2 extends BaseKeyAdapter {
    /**
     * Ids for the row view types, where 1 marks headers. Each type draws its rows from the list
     * that getSectionCount pairs it with; for example, VIEW_TYPE_BUG reads activityList and
     * VIEW_TYPE_ACTIVITY reads ctfList.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ACTIVITY = 2;
    private static final int VIEW_TYPE_CTF = 3;
    private static final int VIEW_TYPE_BUG = 4;
    private static final int VIEW_TYPE_INFO = 5;
    private static final int VIEW_TYPE_SECURITY_INFO = 6;
    private static final int VIEW_TYPE_KNOWLEDGE = 7;

    private WeeklyNews weeklyNews;

    public WeeklyNewsAdapter2(Context context, WeeklyNews weeklyNews) {
        super(context, null);

        this.weeklyNews = weeklyNews;
    }

    /**
     * Returns the list size plus one header row, or 0 when the list is null or empty so that the
     * section and its header vanish together. Example: a ctfList of 3 gives 4 for
     * VIEW_TYPE_ACTIVITY. VIEW_TYPE_HEADER and unknown types give 0.
     */
    private int getSectionCount(int viewType) {
        int dataCount = 0;
        switch (viewType) {
            case VIEW_TYPE_INFO:
                if (weeklyNews.vulList != null && weeklyNews.vulList.size() > 0) {
                    dataCount = weeklyNews.vulList.size() + 1;
                }
                break;
            case VIEW_TYPE_BUG:
                if (weeklyNews.activityList != null && weeklyNews.activityList.size() > 0) {
                    dataCount = weeklyNews.activityList.size() + 1;
                }
                break;
            case VIEW_TYPE_KNOWLEDGE:
                if (weeklyNews.newsList != null && weeklyNews.newsList.size() > 0) {
                    dataCount = weeklyNews.newsList.size() + 1;
                }
                break;
            case VIEW_TYPE_SECURITY_INFO:
                if (weeklyNews.enterpriseList != null && weeklyNews.enterpriseList.size() > 0) {
                    dataCount = weeklyNews.enterpriseList.size() + 1;
                }
                break;
            case VIEW_TYPE_ACTIVITY:
                if (weeklyNews.ctfList != null && weeklyNews.ctfList.size() > 0) {
                    dataCount = weeklyNews.ctfList.size() + 1;
                }
                break;
            case VIEW_TYPE_CTF:
                if (weeklyNews.knowledgeList != null && weeklyNews.knowledgeList.size() > 0) {
                    dataCount = weeklyNews.knowledgeList.size() + 1;
                }
                break;
        }
        return dataCount;
    }

    /**
     * Returns a section's first row as the sum of the counts of the sections before it, in the
     * order security info, activity, info, ctf, knowledge, bug. Security info comes first and so
     * takes the default 0. Example: counts 3, 4 and 0 before CTF give offset 7. Reordering
     * sections requires changing this method, getItem and getItemViewType together.
     */
    private int getSectionOffset(int viewType) {
        int offset = 0;
        switch (viewType) {
            case VIEW_TYPE_ACTIVITY:
                offset = getSectionCount(VIEW_TYPE_SECURITY_INFO);
                break;
            case VIEW_TYPE_INFO:
                offset = getSectionCount(VIEW_TYPE_SECURITY_INFO) + getSectionCount(VIEW_TYPE_ACTIVITY);
                break;
            case VIEW_TYPE_CTF:
                offset = getSectionCount(VIEW_TYPE_SECURITY_INFO) + getSectionCount(VIEW_TYPE_ACTIVITY) + getSectionCount(VIEW_TYPE_INFO);
                break;
            case VIEW_TYPE_KNOWLEDGE:
                offset = getSectionCount(VIEW_TYPE_SECURITY_INFO) + getSectionCount(VIEW_TYPE_ACTIVITY) + getSectionCount(VIEW_TYPE_INFO) + getSectionCount(VIEW_TYPE_CTF);
                break;
            case VIEW_TYPE_BUG:
                offset = getSectionCount(VIEW_TYPE_SECURITY_INFO) + getSectionCount(VIEW_TYPE_ACTIVITY) + getSectionCount(VIEW_TYPE_INFO) + getSectionCount(VIEW_TYPE_KNOWLEDGE) + getSectionCount(VIEW_TYPE_CTF);
                break;
        }
        return offset;
    }

    /**
     * Maps level 2 to yellow and level 3 to red; level 1 and any other value keep sky_blue. The
     * result is a color resource id, not a color value.
     */
    int getBugLevelColor(int level) {
        int bugLevelColor = R.color.sky_blue;
        switch (level) {
            case 1:
                break;
            case 2:
                bugLevelColor = R.color.yellow;
                break;
            case 3:
                bugLevelColor = R.color.red;

                break;
        }
        return bugLevelColor;
    }

    /**
     * Dispatches on the holder class created for the row's view type. Headers show the String from
     * getItem, and every other branch casts getItem to Info, so getItemViewType and getItem must
     * agree for each position. Each bind sets a new click listener, which replaces the one left
     * from the holder's previous row.
     */
    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(String.valueOf(getItem(position)));
        } else if (holder instanceof SecurityInfoViewHolder) {
            Info item = (Info) getItem(position);
            final SecurityInfoViewHolder holder1 = (SecurityInfoViewHolder) holder;
            holder1.titleView.setText(item.title);
            long createTime = item.createTime;
            // Today's timestamps show the today string, and older ones show a formatted date; the
            // other branches repeat this rule.
            holder1.publishTimeView.setText(TimeUtils.isToday(createTime) ? getString(R.string.today) : TimeUtils.formatDate(createTime));
            holder1.sourceView.setText(String.format(getString(R.string.info_from), item.source));
            holder1.imageView.setImageURI(Uri.parse(item.imageUrl));

            // The listener keeps only the position and calls getItem again when the row is
            // clicked.
            holder.itemView.setOnClickListener(new GeneralInfoClickListener(this, position));

        } else if (holder instanceof ActivityViewHolder) {
            ActivityViewHolder holder1 = (ActivityViewHolder) holder;
            Info item = (Info) getItem(position);
            holder1.titleView.setText(item.title);
            long startTime = item.startTime;
            // Activity rows show the start time with date and time, not the creation date, and
            // they set no source text.
            holder1.holdTimeView.setText(String.format(getString(R.string.hold_time), TimeUtils.formatDateTime(startTime)));
            holder1.imageView.setImageURI(Uri.parse(item.imageUrl));

            holder.itemView.setOnClickListener(new ActivityClickListener(this, position));

        } else if (holder instanceof InfoViewHolder) {
            final InfoViewHolder holder1 = (InfoViewHolder) holder;
            Info item = (Info) getItem(position);
            holder1.titleView.setText(item.title);
            long createTime = item.createTime;
            holder1.publishTimeView.setText(TimeUtils.isToday(createTime) ? getString(R.string.today) : TimeUtils.formatDate(createTime));
            holder1.sourceView.setText(String.format(getString(R.string.info_from), item.source));
            holder1.imageView.setImageURI(Uri.parse(item.imageUrl));

            holder.itemView.setOnClickListener(new InfoClickListener(this, position));

        } else if (holder instanceof BugViewHolder) {
            final BugViewHolder holder1 = (BugViewHolder) holder;
            Info item = (Info) getItem(position);
            holder1.titleView.setText(item.title);
            long createTime = item.createTime;
            holder1.publishTimeView.setText(TimeUtils.isToday(createTime) ? getString(R.string.today) : TimeUtils.formatDate(createTime));
            holder1.sourceView.setText(String.format(getString(R.string.info_from), item.source));
            // Bug rows set no image; the background of the level view shows item.level through
            // getBugLevelColor.
            holder1.levelView.setBackgroundResource(getBugLevelColor(((Info) getItem(position)).level));

            holder.itemView.setOnClickListener(new BugClickListener(this, position));

        } else if (holder instanceof KnowledgeViewHolder) {
            final KnowledgeViewHolder holder1 = (KnowledgeViewHolder) holder;
            Info item = (Info) getItem(position);
            holder1.titleView.setText(item.title);
            long createTime = item.createTime;
            holder1.publishTimeView.setText(TimeUtils.isToday(createTime) ? getString(R.string.today) : TimeUtils.formatDate(createTime));
            holder1.sourceView.setText(String.format(getString(R.string.info_from), item.source));
            holder1.imageView.setImageURI(Uri.parse(item.imageUrl));

            holder.itemView.setOnClickListener(new KnowledgeClickListener2(this, position));

        } else if (holder instanceof CtfViewHolder) {
            final CtfViewHolder holder1 = (CtfViewHolder) holder;
            Info item = (Info) getItem(position);
            // holder1 is typed CtfViewHolder, so publishTimeView here is the subclass field, which
            // looks up the same publish_time id as the base field. CTF rows set no source text.
            holder1.titleView.setText(item.title);
            long createTime = item.createTime;
            holder1.publishTimeView.setText(TimeUtils.isToday(createTime) ? getString(R.string.today) : TimeUtils.formatDate(createTime));
            holder1.imageView.setImageURI(Uri.parse(item.imageUrl));

            holder.itemView.setOnClickListener(new CtfClickListener(this, position));
        }
    }

    /**
     * Inflates the layout without attaching it to parent, because RecyclerView attaches it itself.
     * Info and security info share list_item_info but get different holder classes so that
     * bindItemHolder can attach different listeners. An unknown type returns null.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new TitleViewHolder(inflater.inflate(R.layout.list_item_weeklynews_detail_group, parent, false));
                break;
            case VIEW_TYPE_ACTIVITY:
                holder = new ActivityViewHolder(inflater.inflate(R.layout.list_item_activities, parent, false));
                break;
            case VIEW_TYPE_CTF:
                holder = new CtfViewHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
                break;
            case VIEW_TYPE_INFO:
                holder = new InfoViewHolder(inflater.inflate(R.layout.list_item_info, parent, false));
                break;
            case VIEW_TYPE_SECURITY_INFO:
                holder = new SecurityInfoViewHolder(inflater.inflate(R.layout.list_item_info, parent, false));
                break;
            case VIEW_TYPE_BUG:
                holder = new BugViewHolder(inflater.inflate(R.layout.list_item_bug, parent, false));
                break;
            case VIEW_TYPE_KNOWLEDGE:
                holder = new KnowledgeViewHolder(inflater.inflate(R.layout.list_item_knowledge, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Tests each section in display order, checking whether the position minus the section's
     * offset is below its count. Earlier branches have already excluded smaller positions, so only
     * the upper bound needs checking. An empty section fails the test because its count is 0. The
     * row at the offset is the header String, and the later rows index the list at position -
     * offset - 1.
     */
    @Override
    public Object getItem(int position) {
        Object object = null;

        if (position - getSectionOffset(VIEW_TYPE_SECURITY_INFO) < getSectionCount(VIEW_TYPE_SECURITY_INFO)) {
            if (position == getSectionOffset(VIEW_TYPE_SECURITY_INFO)) {
                object = "安全资讯";
            } else {
                object = weeklyNews.enterpriseList.get(position - getSectionOffset(VIEW_TYPE_SECURITY_INFO) - 1);
            }
        } else if (position - getSectionOffset(VIEW_TYPE_ACTIVITY) < getSectionCount(VIEW_TYPE_ACTIVITY)) {
            if (position == getSectionOffset(VIEW_TYPE_ACTIVITY)) {
                object = "安全圈活动";
            } else {
                // Example: an enterpriseList of 2 and a ctfList of 3 give rows 0 header, 1-2
                // enterprise, 3 header and 4-6 ctf. For position 5, 5-3=2 is below 4 and 5 is not
                // the header row, so the result is ctfList.get(1).
                object = weeklyNews.ctfList.get(position - getSectionOffset(VIEW_TYPE_ACTIVITY) - 1);
            }
        } else if (position - getSectionOffset(VIEW_TYPE_INFO) < getSectionCount(VIEW_TYPE_INFO)) {
            if (position == getSectionOffset(VIEW_TYPE_INFO)) {
                object = "安全课程";
            } else {
                object = weeklyNews.vulList.get(position - getSectionOffset(VIEW_TYPE_INFO) - 1);
            }
        } else if (position - getSectionOffset(VIEW_TYPE_CTF) < getSectionCount(VIEW_TYPE_CTF)) {
            if (position == getSectionOffset(VIEW_TYPE_CTF)) {
                object = "CTF";
            } else {
                object = weeklyNews.knowledgeList.get(position - getSectionOffset(VIEW_TYPE_CTF) - 1);
            }
        } else if (position - getSectionOffset(VIEW_TYPE_KNOWLEDGE) < getSectionCount(VIEW_TYPE_KNOWLEDGE)) {
            if (position == getSectionOffset(VIEW_TYPE_KNOWLEDGE)) {
                object = "安全知识";
            } else {
                object = weeklyNews.newsList.get(position - getSectionOffset(VIEW_TYPE_KNOWLEDGE) - 1);
            }
        } else if (position - getSectionOffset(VIEW_TYPE_BUG) < getSectionCount(VIEW_TYPE_BUG)) {
            if (position == getSectionOffset(VIEW_TYPE_BUG)) {
                object = "安全漏洞";
            } else {
                object = weeklyNews.activityList.get(position - getSectionOffset(VIEW_TYPE_BUG) - 1);
            }
        } else {
            // Positions past every section fall through to the base class.
            object = super.getItem(position);
        }

        return object;
    }

    @Override
    public int getItemCount() {
        // Sums all six section counts, headers included, so the order of the additions does not
        // matter; a null WeeklyNews gives no rows.
        int count = 0;
        if (weeklyNews == null) {
            return count;
        }

        count += getSectionCount(VIEW_TYPE_ACTIVITY);
        count += getSectionCount(VIEW_TYPE_BUG);
        count += getSectionCount(VIEW_TYPE_INFO);
        count += getSectionCount(VIEW_TYPE_CTF);
        count += getSectionCount(VIEW_TYPE_SECURITY_INFO);
        count += getSectionCount(VIEW_TYPE_KNOWLEDGE);

        return count;
    }

    /**
     * Walks the sections in the same order as getItem, with countSum as the running offset. In a
     * non-empty section the row at countSum is a header, and the next size rows get the section's
     * type, hence the <= size check. Example with an enterpriseList of 2 and a ctfList of 3:
     * position 3 equals countSum after adding 3, so it is a header; position 6 gives 6-3=3, which
     * is <= 3, so it is VIEW_TYPE_ACTIVITY.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_HEADER;

        int countSum = 0;
        if (weeklyNews.enterpriseList != null && weeklyNews.enterpriseList.size() > 0) {
            if (position == countSum) {
                return viewType;
            } else if (position - countSum <= weeklyNews.enterpriseList.size()) {
                viewType = VIEW_TYPE_SECURITY_INFO;
                return viewType;
            }
        }

        countSum += getSectionCount(VIEW_TYPE_SECURITY_INFO);
        if (weeklyNews.ctfList != null && weeklyNews.ctfList.size() > 0) {
            if (position == countSum) {
                return viewType;
            } else if (position - countSum <= weeklyNews.ctfList.size()) {
                viewType = VIEW_TYPE_ACTIVITY;
                return viewType;
            }
        }

        countSum += getSectionCount(VIEW_TYPE_ACTIVITY);
        if (weeklyNews.vulList != null && weeklyNews.vulList.size() > 0) {
            if (position == countSum) {
                return viewType;
            } else if (position - countSum <= weeklyNews.vulList.size()) {
                viewType = VIEW_TYPE_INFO;
                return viewType;
            }
        }

        countSum += getSectionCount(VIEW_TYPE_INFO);
        if (weeklyNews.knowledgeList != null && weeklyNews.knowledgeList.size() > 0) {
            if (position == countSum) {
                return viewType;
            } else if (position - countSum <= weeklyNews.knowledgeList.size()) {
                viewType = VIEW_TYPE_CTF;
                return viewType;
            }
        }

        countSum += getSectionCount(VIEW_TYPE_CTF);
        if (weeklyNews.newsList != null && weeklyNews.newsList.size() > 0) {
            if (position == countSum) {
                return viewType;
            } else if (position - countSum <= weeklyNews.newsList.size()) {
                viewType = VIEW_TYPE_KNOWLEDGE;
                return viewType;
            }
        }

        countSum += getSectionCount(VIEW_TYPE_KNOWLEDGE);
        if (weeklyNews.activityList != null && weeklyNews.activityList.size() > 0) {
            if (position == countSum) {
                return viewType;
            } else if (position - countSum <= weeklyNews.activityList.size()) {
                viewType = VIEW_TYPE_BUG;
                return viewType;
            }
        }

        // Reached only for positions beyond every section.
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    //============================inner class

    static class BaseInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView publishTimeView;
        TextView sourceView;

        /**
         * Views are looked up once when the holder is created. findViewById gives null when the
         * inflated layout lacks an id, and each bind branch touches only the fields it uses.
         */
        public BaseInfoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
            sourceView = (TextView) itemView.findViewById(R.id.from);

        }
    }

    /**
     * Same views as the base class; the separate class lets bindItemHolder attach
     * GeneralInfoClickListener to these rows.
     */
    static class SecurityInfoViewHolder extends BaseInfoViewHolder {


        public SecurityInfoViewHolder(View itemView) {
            super(itemView);

        }
    }

    static class ActivityViewHolder extends BaseInfoViewHolder {
        TextView holdTimeView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            holdTimeView = (TextView) itemView.findViewById(R.id.hold_time);
        }
    }


    /**
     * A separate class so that bindItemHolder attaches InfoClickListener instead.
     */
    static class InfoViewHolder extends BaseInfoViewHolder {


        public InfoViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * levelView is the bug_level view, whose background shows the bug level.
     */
    static class BugViewHolder extends BaseInfoViewHolder {
        View levelView;

        public BugViewHolder(View itemView) {
            super(itemView);
            levelView = itemView.findViewById(R.id.bug_level);
        }
    }

    static class CtfViewHolder extends BaseInfoViewHolder {
        TextView publishTimeView;

        public CtfViewHolder(View itemView) {
            super(itemView);
            publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);

        }
    }

    /**
     * A separate class so that bindItemHolder attaches KnowledgeClickListener2.
     */
    static class KnowledgeViewHolder extends BaseInfoViewHolder {

        public KnowledgeViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Header row; only the title is bound, from the String that getItem returns.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);

        }
    }
}
