/*
 * Lays out one TopicGroup as a single RecyclerView list of up to six sections, in this order:
 * tags, users, weeklies, favorites, articles and comments. Each section is a header row followed
 * by its entries. getSectionCount and getSectionOffset turn the section lists into position
 * ranges, and getItem, getItemViewType and getItemCount all rely on those same ranges, so they
 * must keep the same section order. createHolder builds a holder for each view type, and
 * bindHolder fills it from the Article at that position and attaches a listener that opens the
 * detail screen. A null or empty list drops its section, header included.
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
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.TopicGroup;

public class NewsAdapter extends BaseKeyAdapter {

	/**
	 * Source of every row. The constructor passes a null list to the parent, so rows come from
	 * this group's six lists, and positions past them go to the parent.
	 */
	private TopicGroup section;

	/**
	 * View-type codes that getItemViewType returns and createHolder switches on; getSectionCount
	 * and getSectionOffset also use the entry codes to name sections.
	 */
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_ACTIVITIES = 2;
	private static final int TYPE_CTF = 3;
	private static final int TYPE_BUG = 4;
	private static final int TYPE_INFO = 5;
	private static final int TYPE_NEWS = 6;
	private static final int TYPE_KNOWLEDGE = 7;

	public NewsAdapter(Context context, TopicGroup section) {
		super(context, null);
		this.section = section;
	}

	/**
	 * Number of rows a section occupies: its list size plus one for the header, or 0 when the list
	 * is null or empty, so no header appears. For example, three users give 4 rows. Unknown types
	 * count 0.
	 */
	private int getSectionCount(int type) {
		int count = 0;
		switch (type) {
		case TYPE_NEWS:
			if (section.tags != null && section.tags.size() > 0) {
				count = section.tags.size() + 1;
			} else {
				count = 0;
			}
			break;
		case TYPE_KNOWLEDGE:
			if (section.articles != null && section.articles.size() > 0) {
				count = section.articles.size() + 1;
			} else {
				count = 0;
			}
			break;
		case TYPE_INFO:
			if (section.weeklies != null && section.weeklies.size() > 0) {
				count = section.weeklies.size() + 1;
			} else {
				count = 0;
			}
			break;
		case TYPE_CTF:
			if (section.favorites != null && section.favorites.size() > 0) {
				count = section.favorites.size() + 1;
			} else {
				count = 0;
			}
			break;
		case TYPE_BUG:
			if (section.comments != null && section.comments.size() > 0) {
				count = section.comments.size() + 1;
			} else {
				count = 0;
			}
			break;
		case TYPE_ACTIVITIES:
			if (section.users != null && section.users.size() > 0) {
				count = section.users.size() + 1;
			} else {
				count = 0;
			}
			break;
		default:
			count = 0;
			break;
		}
		return count;
	}

	/**
	 * First position of a section: the sum of the counts of the sections before it, in the order
	 * news, activities, info, CTF, knowledge, bug. For example, 2 tags and 3 users put info at
	 * offset 3 + 4 = 7. TYPE_HEADER falls through to offset 0.
	 */
	private int getSectionOffset(int type) {
		int offset = 0;
		switch (type) {
		case TYPE_NEWS:
			offset = 0;
			break;
		case TYPE_ACTIVITIES:
			offset = getSectionCount(TYPE_NEWS);
			break;
		case TYPE_INFO:
			offset = getSectionCount(TYPE_NEWS)
					+ getSectionCount(TYPE_ACTIVITIES);
			break;
		case TYPE_CTF:
			offset = getSectionCount(TYPE_NEWS)
					+ getSectionCount(TYPE_ACTIVITIES)
					+ getSectionCount(TYPE_INFO);
			break;
		case TYPE_KNOWLEDGE:
			offset = getSectionCount(TYPE_NEWS)
					+ getSectionCount(TYPE_ACTIVITIES)
					+ getSectionCount(TYPE_INFO) + getSectionCount(TYPE_CTF);
			break;
		case TYPE_BUG:
			offset = getSectionCount(TYPE_NEWS)
					+ getSectionCount(TYPE_ACTIVITIES)
					+ getSectionCount(TYPE_INFO) + getSectionCount(TYPE_CTF)
					+ getSectionCount(TYPE_KNOWLEDGE);
			break;
		}
		return offset;
	}

	/**
	 * Maps a bug level to a color resource id for the level marker: 2 gives yellow, 3 gives red,
	 * and any other value gives sky blue.
	 */
	int getLevelColor(int level) {
		int color = R.color.sky_blue;
		switch (level) {
		case 2:
			color = R.color.yellow;
			break;

		case 3:
			color = R.color.red;
			break;
		}
		return color;
	}

	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {
		// A header row gets the section title string that getItem returns for the first position
		// of each section.
		if (holder instanceof HeaderViewHolder) {
			((HeaderViewHolder) holder).titleView
					.setText(String.valueOf(getItem(position)));
		} else if (holder instanceof NewsViewHolder) {
			NewsViewHolder holderView = (NewsViewHolder) holder;
			// Entries of the tags list are cast to Article here.
			Article info = (Article) getItem(position);
			holderView.titleView.setText(info.title);
			long time = info.addTime;
			// Shows the "today" label for same-day items, and a formatted publish time otherwise.
			holderView.publishTimeView.setText(DateUtils.isToday(time) ? getString(R.string.today)
					: DateUtils.formatPublishTime(time));
			holderView.fromView.setText(String.format(getString(R.string.info_from), info.source));
			// String.valueOf turns a null URL into the text "null", so Uri.parse never receives
			// null.
			holderView.imageView.setImageURI(Uri.parse(String.valueOf(info.imageUrl)));
			// Every bind sets a new listener that holds this position, replacing the one left from
			// the holder's previous row.
			holder.itemView.setOnClickListener(new NewsItemClickListener(NewsAdapter.this,position));
		} else if (holder instanceof ActivitiesViewHolder) {
			ActivitiesViewHolder holderView = (ActivitiesViewHolder) holder;
			Article info = (Article) getItem(position);
			holderView.titleView.setText(info.title);
			// Activity rows show startTime as a hold time instead of a publish time, and have no
			// source line.
			long time = info.startTime;
			holderView.holdTimeView.setText(String.format(getString(R.string.hold_time), DateUtils.formatHoldTime(time)));
			holderView.imageView.setImageURI(Uri.parse(String.valueOf(info.imageUrl)));
			holder.itemView.setOnClickListener(new ActivityClickListener(NewsAdapter.this,position));
		} else if (holder instanceof InfoViewHolder) {
			InfoViewHolder holderView = (InfoViewHolder) holder;
			Article info = (Article) getItem(position);
			holderView.titleView.setText(info.title);
			long time = info.addTime;
			holderView.publishTimeView.setText(DateUtils.isToday(time) ? getString(R.string.today)
					: DateUtils.formatPublishTime(time));

			holderView.fromView.setText(String.format(getString(R.string.info_from), info.source));
			holderView.imageView.setImageURI(Uri.parse(String.valueOf(info.imageUrl)));
			holder.itemView.setOnClickListener(new InfoClickListener2(NewsAdapter.this,position));
		} else if (holder instanceof BugViewHolder) {
			BugViewHolder holderView = (BugViewHolder) holder;
			Article info = (Article) getItem(position);
			holderView.titleView.setText(info.title);
			long time = info.addTime;
			holderView.publishTimeView.setText(DateUtils.isToday(time) ? getString(R.string.today)
					: DateUtils.formatPublishTime(time));

			holderView.fromView.setText(String.format(getString(R.string.info_from), info.source));
			// Bug rows set no image; the level marker's background comes from getLevelColor.
			holderView.levelView
					.setBackgroundResource(getLevelColor(((Article) getItem(position)).level));
			holder.itemView.setOnClickListener(new BugClickListener(NewsAdapter.this,position));
		} else if (holder instanceof KnowledgeViewHolder) {
			KnowledgeViewHolder holderView = (KnowledgeViewHolder) holder;
			Article info = (Article) getItem(position);
			holderView.titleView.setText(info.title);
			long time = info.addTime;
			holderView.publishTimeView.setText(DateUtils.isToday(time) ? getString(R.string.today)
					: DateUtils.formatPublishTime(time));
			holderView.fromView.setText(String.format(getString(R.string.info_from), info.source));
			holderView.imageView.setImageURI(Uri.parse(String.valueOf(info.imageUrl)));
			holder.itemView.setOnClickListener(new KnowledgeClickListener(NewsAdapter.this,position));
		} else if (holder instanceof CtfViewHolder) {
			// CTF rows show no source line. publishTimeView here is the CtfViewHolder field, which
			// hides the base field but is found by the same publish_time id.
			CtfViewHolder holderView = (CtfViewHolder) holder;
			Article info = (Article) getItem(position);
			holderView.titleView.setText(info.title);
			long time = info.addTime;
			holderView.publishTimeView.setText(DateUtils.isToday(time) ? getString(R.string.today)
					: DateUtils.formatPublishTime(time));
			holderView.imageView.setImageURI(Uri.parse(String.valueOf(info.imageUrl)));
			holder.itemView.setOnClickListener(new CtfClickListener(NewsAdapter.this,position));
		}
	}

	@Override
	public RecyclerView.ViewHolder createHolder(LayoutInflater inflater,
			ViewGroup parent, int viewType) {
		// Any viewType without a case leaves holder null.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case TYPE_HEADER:
			holder = new HeaderViewHolder(inflater.inflate(
					R.layout.list_item_weeklynews_detail_group, parent, false));
			break;

		case TYPE_ACTIVITIES:
			holder = new ActivitiesViewHolder(inflater.inflate(
					R.layout.list_item_activities, parent, false));
			break;

		case TYPE_INFO:
			holder = new InfoViewHolder(inflater.inflate(
					R.layout.list_item_info, parent, false));
			break;

		case TYPE_BUG:
			holder = new BugViewHolder(inflater.inflate(R.layout.list_item_bug,
					parent, false));
			break;

		case TYPE_KNOWLEDGE:
			holder = new KnowledgeViewHolder(inflater.inflate(
					R.layout.list_item_knowledge, parent, false));
			break;

		case TYPE_CTF:
			holder = new CtfViewHolder(inflater.inflate(R.layout.list_item_ctf,
					parent, false));
			break;

		case TYPE_NEWS:
			// News rows reuse the info layout and differ from info rows only in their click
			// listener class.
			holder = new NewsViewHolder(inflater.inflate(
					R.layout.list_item_info, parent, false));
			break;
		}
		return holder;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		// Tests each section in offset order. A position belongs to the first section whose range
		// [offset, offset + count) contains it, and the offset itself is the header. For example,
		// with 2 tags and 3 users, position 5 fails the news test (5 < 3), passes the activities
		// test (5 - 3 = 2 < 4) and returns users.get(1). A section with count 0 never matches,
		// because the failed earlier tests already place the position at or past its offset.
		if (position - getSectionOffset(TYPE_NEWS) < (getSectionCount(TYPE_NEWS))) {
			item = position == getSectionOffset(TYPE_NEWS) ? "安全资讯" : section.tags.get(position
					- getSectionOffset(TYPE_NEWS) - 1);
		} else {
			if (position - getSectionOffset(TYPE_ACTIVITIES) < (getSectionCount(TYPE_ACTIVITIES))) {
				item = position == getSectionOffset(TYPE_ACTIVITIES) ? "安全圈活动" : section.users
						.get(position - getSectionOffset(TYPE_ACTIVITIES) - 1);
			} else {
				if (position - getSectionOffset(TYPE_INFO) < (getSectionCount(TYPE_INFO))) {
					item = position == getSectionOffset(TYPE_INFO) ? "安全课程" : section.weeklies
							.get(position - getSectionOffset(TYPE_INFO) - 1);
				} else {
					if (position - getSectionOffset(TYPE_CTF) < (getSectionCount(TYPE_CTF))) {
						item = position == getSectionOffset(TYPE_CTF) ? "CTF" : section.favorites
								.get(position - getSectionOffset(TYPE_CTF) - 1);
					} else {
						if (position - getSectionOffset(TYPE_KNOWLEDGE) < (getSectionCount(TYPE_KNOWLEDGE))) {
							item = position == getSectionOffset(TYPE_KNOWLEDGE) ? "安全知识"
									: section.articles.get(position
											- getSectionOffset(TYPE_KNOWLEDGE)
											- 1);
						} else {
							if (position - getSectionOffset(TYPE_BUG) < (getSectionCount(TYPE_BUG))) {
								item = position == getSectionOffset(TYPE_BUG) ? "安全漏洞"
										: section.comments.get(position
												- getSectionOffset(TYPE_BUG)
												- 1);
							} else {
								// Positions beyond all six sections are resolved by the parent
								// adapter.
								item = super.getItem(position);
							}
						}
					}
				}
			}
		}
		return item;
	}

	@Override
	public int getItemCount() {
		int count = 0;
		// A null group yields zero rows; the order of the additions does not change the sum.
		if (section != null) {
			count += getSectionCount(TYPE_ACTIVITIES);
			count += getSectionCount(TYPE_BUG);
			count += getSectionCount(TYPE_INFO);
			count += getSectionCount(TYPE_CTF);
			count += getSectionCount(TYPE_NEWS);
			count += getSectionCount(TYPE_KNOWLEDGE);
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Walks the sections in the same order as getSectionOffset and advances offset by each
		// section's count. Inside a non-empty section, the offset is the header and the next size
		// positions are entries. For example, 2 tags, no users and 1 weekly give: 0 header, 1 and
		// 2 news, 3 header, 4 info.
		int viewType = TYPE_NEWS;

		int offset = 0;
		if (section.tags != null && section.tags.size() > 0) {
			if (position == offset) {
				return TYPE_HEADER;
			}

			// offset is still 0 here, so this test is the same as the position - offset <= size
			// tests in the later sections.
			if (position <= section.tags.size()) {
				return TYPE_NEWS;
			}
		}
		offset += getSectionCount(TYPE_NEWS);

		if (section.users != null && section.users.size() > 0) {
			if (position == offset) {
				return TYPE_HEADER;
			}

			if (position - offset <= section.users.size()) {
				return TYPE_ACTIVITIES;
			}
		}
		offset += getSectionCount(TYPE_ACTIVITIES);

		if (section.weeklies != null && section.weeklies.size() > 0) {
			if (position == offset) {
				return TYPE_HEADER;
			}

			if (position - offset <= section.weeklies.size()) {
				return TYPE_INFO;
			}
		}
		offset += getSectionCount(TYPE_INFO);

		if (section.favorites != null && section.favorites.size() > 0) {
			if (position == offset) {
				return TYPE_HEADER;
			}

			if (position - offset <= section.favorites.size()) {
				return TYPE_CTF;
			}
		}
		offset += getSectionCount(TYPE_CTF);

		if (section.articles != null && section.articles.size() > 0) {
			if (position == offset) {
				return TYPE_HEADER;
			}

			if (position - offset <= section.articles.size()) {
				return TYPE_KNOWLEDGE;
			}
		}
		offset += getSectionCount(TYPE_KNOWLEDGE);

		if (section.comments != null && section.comments.size() > 0) {
			if (position == offset) {
				return TYPE_HEADER;
			}

			if (position - offset <= section.comments.size()) {
				return TYPE_BUG;
			}
		}
		offset += getSectionCount(TYPE_BUG);

		// Positions past every section use the parent's view type.
		viewType = super.getItemViewType(position);
		return viewType;
	}

	/**
	 * Holds the title text of a section header row.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public HeaderViewHolder(View root) {
			super(root);
			titleView = (TextView) root.findViewById(R.id.title);
		}
	}

	/**
	 * Fields shared by entry rows. A field stays null when the inflated layout has no view with
	 * that id.
	 */
	static class BaseNewsViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView publishTimeView;
		TextView fromView;

		public BaseNewsViewHolder(View root) {
			super(root);
			imageView = (ImageView) root.findViewById(R.id.image);
			titleView = (TextView) root.findViewById(R.id.title);
			publishTimeView = (TextView) root.findViewById(R.id.publish_time);
			fromView = (TextView) root.findViewById(R.id.from);
		}
	}

	/**
	 * Adds the hold-time text that activity rows show.
	 */
	static class ActivitiesViewHolder extends BaseNewsViewHolder {
		TextView holdTimeView;

		public ActivitiesViewHolder(View root) {
			super(root);
			holdTimeView = (TextView) root.findViewById(R.id.hold_time);
		}
	}

	/**
	 * Adds the level marker whose background color shows the bug level.
	 */
	static class BugViewHolder extends BaseNewsViewHolder {
		View levelView;

		public BugViewHolder(View root) {
			super(root);
			levelView = root.findViewById(R.id.bug_level);
		}
	}

	/**
	 * Redeclares publishTimeView, which hides the base field; both are looked up from
	 * publish_time.
	 */
	static class CtfViewHolder extends BaseNewsViewHolder {
		TextView publishTimeView;

		public CtfViewHolder(View root) {
			super(root);
			publishTimeView = (TextView) root.findViewById(R.id.publish_time);
		}
	}

	static class KnowledgeViewHolder extends BaseNewsViewHolder {

		public KnowledgeViewHolder(View root) {
			super(root);
		}
	}

	static class InfoViewHolder extends BaseNewsViewHolder {
		public InfoViewHolder(View root) {
			super(root);
		}
	}

	static class NewsViewHolder extends BaseNewsViewHolder {

		public NewsViewHolder(View root) {
			super(root);
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

}
