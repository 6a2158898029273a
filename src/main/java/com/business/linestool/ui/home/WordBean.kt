/*
 * Carries a titled text entry with a creation time and passes it between components as a
 * Parcelable. Identity rests on id alone, and a new instance gets the current millisecond time as
 * its default id.
 */
package com.business.linestool.ui.home

import android.os.Parcel
import android.os.Parcelable

data class WordBean(
    var id: String? = System.currentTimeMillis().toString(),
    var title: String?,
    var content: String?,
    var createTime: Long,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WordBean> {
        override fun createFromParcel(parcel: Parcel): WordBean {
            return WordBean(parcel)
        }

        override fun newArray(size: Int): Array<WordBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Title, content and createTime are ignored: two beans with the same id are equal even if
     * their text differs, and two with null ids are equal too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WordBean

        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }


    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
