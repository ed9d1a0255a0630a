/*
 * Holds one list entry read from the server's JSON and carried between Android components in a
 * Parcel. parse fills the fields from a JSONObject: it turns the level word into a number and the
 * time strings into longs through DateUtils, and maps the category path to a display name and a
 * detail-page URL. parseList applies parse to each element of an array. writeBody and the Parcel
 * constructor must keep the same field order, which starts after BaseItem has handled type, and
 * equality and hashing are based on id and category.
 */
package com.qihoo360.bobao.model;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcels through BaseItem, so type comes first and then writeBody's fields.
 */
public class Article extends BaseItem {
    public String id;
    public String title;
    public String intro;
    public String url;
    public String imageUrl;
    public Bitmap image;
    public String category;
    public long addTime;
    public long startTime;
    public long endTime;
    public int sort;
    public int level;
    public String source;
    /**
     * Starts empty so that the Parcel constructor's readList has a list to fill.
     */
    public List tags = new ArrayList();

    /**
     * Android rebuilds Articles through ArticleCreator, which calls the Parcel constructor below.
     */
    public static final Creator CREATOR = new ArticleCreator();

    public Article() {
        super();
    }

    public Article(Parcel in) {
        // Consumes the base type first, so the reads below begin exactly where writeBody's output
        // begins.
        super(in);

        this.id = in.readString();
        this.title = in.readString();
        this.intro = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.category = in.readString();
        this.addTime = in.readLong();
        // Keep this order identical to writeBody: sort and level come before source, and startTime
        // and endTime come after source rather than next to addTime.
        this.sort = in.readInt();
        this.level = in.readInt();
        this.source = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.image = in.readParcelable(Bitmap.class.getClassLoader());
        in.readList(this.tags, Article.class.getClassLoader());
    }

    /**
     * A larger number means a higher level: "higher" gives 3, "middle" 2, "lower" 1 and "unknown"
     * 0, while any other word, including null, gives -1.
     */
    static int parseLevel(String level) {
        // Note the order of levels
        if ("higher".equals(level))
            return 3;
        if ("middle".equals(level))
            return 2;
        if ("lower".equals(level))
            return 1;
        if ("unknown".equals(level))
            return 0;

        // Error
        return -1;
    }

    /**
     * Always returns an Article; for a null json every field keeps its default (null strings, zero
     * numbers, empty tags).
     */
    public static Article parse(JSONObject json, String category) {
        Article a = new Article();
        if (json != null) {
            a.id = json.getString("id");
            a.title = json.getString("title");
            a.intro = json.getString("intro");
            a.level = parseLevel(json.getString("level"));
            a.source = json.getString("source");
            a.imageUrl = json.getString("pic_name");
            a.addTime = DateUtils.parseTime(json.getString("add_time"));
            a.startTime = DateUtils.parseTime(json.getString("start_time"));
            a.endTime = DateUtils.parseTime(json.getString("end_time"));
            // category stores the name from Channel.getNameByPath, while the url below uses the
            // raw path that was passed in.
            a.category = Channel.getNameByPath(category);
            // For "ctf" the first format argument is "appctf"; otherwise it is the path itself, so
            // category "vul" with id "42" gives HOST + "/vul/appdetail/42.html".
            if ("ctf".equals(category)) {
                a.url = String.format(ApiUrls.APP_DETAIL_URL_FORMAT, "appctf", a.id);
            } else {
                a.url = String.format(ApiUrls.APP_DETAIL_URL_FORMAT, category, a.id);
            }
        }
        return a;
    }

    /**
     * A null or empty array gives an empty list; otherwise the list holds one Article per element,
     * in array order, all parsed with the same category.
     */
    public static List parseList(JSONArray array, String category) {
        List lst = new ArrayList();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); ++i) {
                lst.add(parse(array.getJSONObject(i), category));
            }
        }
        return lst;
    }

    @Override
    public void writeBody(Parcel dest) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.intro);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeString(this.category);
        dest.writeLong(this.addTime);
        dest.writeInt(this.sort);
        dest.writeInt(this.level);
        dest.writeString(this.source);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeParcelable(this.image, 0);
        dest.writeList(this.tags);
    }

    /**
     * Two Articles are equal when both have a category and both their ids and categories match. If
     * neither has a category they count as equal whatever their ids, and if only one has a
     * category they differ. Non-Articles fall back to the inherited identity check.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Article) {
            Article other = (Article) o;
            if (this.category != null && other.category != null) {
                return this.id.equals(other.id) && this.category.equals(other.category);
            }

            return this.category == null && other.category == null;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: every Article without a category hashes to 0, because
        // equals treats them all alike. For example, id "7" with category "x" gives 31 *
        // "7".hashCode() + "x".hashCode().
        if (this.category == null) {
            return 0;
        }
        return 31 * (this.id == null ? 0 : this.id.hashCode()) + this.category.hashCode();
    }
}
