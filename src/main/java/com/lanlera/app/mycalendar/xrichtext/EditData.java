/*
 * Holds one entry of the rich-text content: a type tag, a text string, an image path, an optional
 * bitmap and the transform (scale, angle, position, size) of a placed image. It is Parcelable, but
 * writeToParcel and the Parcel constructor carry only dataType, inputStr and imagePath, so a
 * parceled copy comes back with a null bitmap and default transform values.
 */
package com.lanlera.app.mycalendar.xrichtext;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EditData implements Parcelable {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_PIC = 2;

    public int dataType;
    public String imagePath;
    public String inputStr;
    public Bitmap bitmap;
    public float scale = 1;
    public int angle = 0;
    public float translationX = 0;
    public float translationY = 0;
    public float currentW = 0;
    public float currentH = 0;

    public EditData() {
        dataType = TYPE_TEXT;
        imagePath = "";
        inputStr = "";
        bitmap = null;
    }

    public EditData(int dataType, String inputStr, String imagePath, Bitmap bmp) {
        this.dataType = dataType;
        this.inputStr = inputStr;
        this.imagePath = imagePath;
        this.bitmap = bmp;
    }


    EditData(Parcel in) {
        // Must read in the same order writeToParcel writes: the int type, then inputStr, then
        // imagePath.
        dataType = in.readInt();
        inputStr = in.readString();
        imagePath = in.readString();
    }

    public void releaseBmp() {
        // Only photo entries recycle their bitmap; the isRecycled check keeps a second call from
        // recycling it twice.
        if (dataType == TYPE_PHOTO && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeString(inputStr);
        dest.writeString(imagePath);
    }

    public static final Creator<EditData> CREATOR = new Creator<EditData>() {
        @Override
        public EditData createFromParcel(Parcel in) {
            return new EditData(in);
        }

        @Override
        public EditData[] newArray(int size) {
            return new EditData[size];
        }
    };


}
