/*
 * The parcel constructor and writeToParcel must handle the four fields in the same order, cityId,
 * name, province, then valid as one byte; CREATOR is the static field Android looks up to rebuild
 * the object from a parcel.
 */
package com.calvator.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvator.car.parser.ApiField;

/**
 * A city of the old screens, with whether violation queries are valid for it; passed between
 * screens as a Parcelable ("selectedCity").
 */
public class CityVehicle extends BaseModelObj implements Parcelable {
    @ApiField("cityId")
    private String cityId;
    @ApiField("name")
    private String name;
    @ApiField("province")
    private String province;
    @ApiField("valid")
    private Boolean valid;

    public CityVehicle() {
    }

    protected CityVehicle(Parcel in) {
        cityId = in.readString();
        name = in.readString();
        province = in.readString();
        byte v = in.readByte();
        // valid is tri-state in one byte: 2 means null, 1 true, 0 false; for example a false value
        // is written as 0, fails both v == 2 and v == 1, and reads back as false. Any other byte
        // also reads as false.
        valid = v == 2 ? null : v == 1;
    }

    public static final Creator<CityVehicle> CREATOR = new Creator<CityVehicle>() {
        @Override
        public CityVehicle createFromParcel(Parcel in) {
            return new CityVehicle(in);
        }

        @Override
        public CityVehicle[] newArray(int size) {
            return new CityVehicle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(name);
        dest.writeString(province);
        // The null check comes first, so a null valid never reaches the unboxing in the inner
        // test.
        dest.writeByte((byte) (valid == null ? 2 : valid ? 1 : 0));
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }
}
