/*
 * RecordData is a Parcelable holder with public fields for a file path, text content, a type code
 * where 1 marks text for a recording, and an int seconds value. Both parcel methods log content
 * and type through LogUtil2.logError, and CREATOR builds an empty instance and fills it.
 */
package org.eclipse.szqd.shanji.core;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LogUtil2;

public class RecordData implements Parcelable {
    public String path;
    public String content;
    public int type;// 1:录音对应的文本信息
    public int seconds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(content);
        // seconds precedes type here, unlike the field order, and readFromParcel follows this
        // write order.
        dest.writeInt(seconds);
        dest.writeInt(type);
        LogUtil2.logError("lishm", "writeToParcel con " + content + "   '" + type);
    }

    public void readFromParcel(Parcel in) {
        path = in.readString();
        content = in.readString();
        seconds = in.readInt();
        type = in.readInt();
        LogUtil2.logError("lishm", "con " + content + "   '" + type);
    }

    public static final Parcelable.Creator<RecordData> CREATOR = new Creator<RecordData>() {

        public RecordData createFromParcel(Parcel source) {
            RecordData entity = new RecordData();
            entity.readFromParcel(source);
            return entity;
        }

        public RecordData[] newArray(int size) {
            return new RecordData[size];
        }
    };
}
