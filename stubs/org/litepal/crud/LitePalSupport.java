// Replacement of library LitePal (org.litepal, not served): stores entity objects in SQLite (android.database.sqlite), base of the stored entities: save, update and delete one row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        SQLiteDatabase db = LitePal.ready(getClass());
        ContentValues v = LitePal.values(this);
        if (isSaved() && db.update(LitePal.table(getClass()), v, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(LitePal.table(getClass()), null, v);
        if (id > 0) baseObjId = id;
        return id > 0;
    }

    public boolean saveOrUpdate(String... conditions) {
        // The conditions are ignored here, whereas LitePal updates the rows matching them when any
        // exist and saves a new row otherwise.
        return save();
    }

    public int update(long id) {
        return LitePal.ready(getClass()).update(LitePal.table(getClass()), LitePal.values(this), "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete() {
        if (!isSaved()) return 0;
        int n = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return n;
    }
}
