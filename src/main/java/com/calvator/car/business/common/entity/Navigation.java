/*
 * One navigation app choice: an id, a display name, a package name held in pack, and an apkUrl.
 * name has a getter but no setter, so it stays as constructed.
 */
package com.calvator.car.business.common.entity;

import java.io.Serializable;

public class Navigation implements Serializable {
    private String pack;
    private String apkUrl;
    private String id;
    private String name;

    /**
     * The argument order is id, name, pack, apkUrl, not the field order, and because all four are
     * strings a swap still compiles.
     */
    public Navigation(String id, String name, String pack, String apkUrl) {
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.apkUrl = apkUrl;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
