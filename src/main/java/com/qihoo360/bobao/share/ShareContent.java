/*
 * Carries one share payload: the text fields, a target link, and an image given as a Bitmap, a URL
 * or a resource id. It moves through a Parcel via the writeBody and readBody hooks of
 * BaseParcelable, and CREATOR rebuilds it on the receiving side.
 */
package com.qihoo360.bobao.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.bobao.model.BaseParcelable;

/**
 * 分享主体内容
 */
public class ShareContent extends BaseParcelable{
	
	/**分享标题*/
	public String title;
	/**分享详细描述*/
	public String description;
	/**分享文字*/
	public String text;
	/**分享的URL*/
	public String targetUrl;
	/**分享图片的Bitmap对象(设置之后，不需要设置其他上级图片属性)*/
	public Bitmap thumbBitmap;
	/**分享图片URL*/
	public String imageUrl;
	/**分享图片的资源ID*/
	public int thumbResId;
	public boolean flag;
	
	public ShareContent(){}
	
	public ShareContent(Parcel in, ClassLoader loader) {
        super(in, loader);
    }
	
	@Override
    public void writeBody(Parcel dest) {
		
		// readBody must read the fields in exactly this order; reordering either method alone
		// shifts every later field to the wrong value.
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(text);
		dest.writeString(targetUrl);
		
		dest.writeParcelable(thumbBitmap, 0);
		dest.writeString(imageUrl);
        dest.writeInt(thumbResId);
        // The boolean is written as an int, 1 or 0, and readBody treats only 1 as true.
        dest.writeInt(flag?1:0);
    }
	
	@Override
    public void readBody(Parcel in, ClassLoader loader){
        
        title = in.readString();
        description = in.readString();
        text = in.readString();
        targetUrl = in.readString();
        thumbBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        imageUrl = in.readString();
        thumbResId = in.readInt();
        flag = in.readInt()==1;
    }
	
	/**
	 * Android finds a Parcelable's creator through a static field named CREATOR, so this name must
	 * stay as it is.
	 */
	public static final Parcelable.ClassLoaderCreator CREATOR = new ShareContentCreator();
}
