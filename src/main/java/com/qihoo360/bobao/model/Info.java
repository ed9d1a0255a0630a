/*
 * Models one listed article or event and builds it from JSON or from a Parcel. fromJson copies
 * strings out of a JSON object, turns the level word into a number, parses three times with
 * TimeUtils, maps the category path to a name through Channel and builds a detail page address.
 * listFromJson applies fromJson to each array element. Parcelling goes through ItemInfo, which
 * writes viewType before writeFields, so the Parcel constructor must read the same fields in the
 * same order.
 */
package com.qihoo360.bobao.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class Info extends ItemInfo {
    public String id;
    public String title;
    public String intro;
    public String url;
    public String imageUrl;
    public String category;
    public long createTime;
    public int priority;
    public int level;
    public String source;
    public long startTime;
    public long endTime;
    public Bitmap cover;
    /**
     * Starts as an empty list so that readList in the Parcel constructor can append into it, and
     * so that an Info built by fromJson never has null tags.
     */
    public List tags = new ArrayList();

    public static final Parcelable.Creator CREATOR = new InfoCreator();

    public Info() {
    }

    public Info(Parcel source) {
        super(source);
        id = source.readString();
        title = source.readString();
        intro = source.readString();
        url = source.readString();
        imageUrl = source.readString();
        category = source.readString();
        createTime = source.readLong();
        priority = source.readInt();
        level = source.readInt();
        this.source = source.readString();
        startTime = source.readLong();
        endTime = source.readLong();
        cover = (Bitmap) source.readParcelable(Bitmap.class.getClassLoader());
        source.readList(tags, Info.class.getClassLoader());
    }

    /**
     * Maps the level word to a number: "higher" gives 3, "middle" 2, "lower" 1 and "unknown" 0.
     * Anything else, null included, gives -1.
     */
    static int parseLevel(String s) {
        if ("higher".equals(s)) {
            return 3;
        } else if ("middle".equals(s)) {
            return 2;
        } else if ("lower".equals(s)) {
            return 1;
        } else if ("unknown".equals(s)) {
            return 0;
        } else {
            return -1;
        }
    }

    public static Info fromJson(JSONObject object, String category) {
        Info info = new Info();

        // A null object yields an Info that has only default values and an empty tags list.
        if (object != null) {
            info.id = object.getString("id");
            info.title = object.getString("title");
            info.intro = object.getString("intro");
            info.level = parseLevel(object.getString("level"));
            info.source = object.getString("source");
            info.imageUrl = object.getString("pic_name");
            info.createTime = TimeUtils.parseDateTime(object.getString("add_time"));
            info.startTime = TimeUtils.parseDateTime(object.getString("start_time"));
            info.endTime = TimeUtils.parseDateTime(object.getString("end_time"));
            info.category = Channel.getNameByPath(category);
            // Category "ctf" puts "appctf" in the address path, while any other category is used
            // as it is. The id always forms the page name.
            if ("ctf".equals(category)) {
                info.url = String.format("http://m.portal.example/%1$s/appdetail/%2$s.html", "appctf", info.id);
            } else {
                info.url = String.format("http://m.portal.example/%1$s/appdetail/%2$s.html", category, info.id);
            }
        }

        return info;
    }

    public static List listFromJson(JSONArray array, String category) {
        List list = new ArrayList();

        // A null or empty array gives an empty list, never null.
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                Info info = fromJson(array.getJSONObject(i), category);
                list.add(info);
            }
        }

        return list;
    }

    @Override
    public void writeFields(Parcel dest) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(category);
        dest.writeLong(createTime);
        dest.writeInt(priority);
        dest.writeInt(level);
        dest.writeString(source);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(cover, 0);
        dest.writeList(tags);
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        // When both categories are set, two items are equal if their ids and categories match.
        // Otherwise they are equal only when both categories are null, and ids are not compared. A
        // non-Info argument falls to Object.equals, which returns false.
        if (o instanceof Info) {
            Info item = (Info) o;
            if (category != null && item.category != null) {
                result = id.equals(item.id) && category.equals(item.category);
            } else {
                result = category == null && item.category == null;
            }
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
