package app.model;

import java.io.Serializable;

/**
 * One row of the Memo table. It travels in the intent extra "Memo", hence Serializable. id is not
 * a constructor parameter, so it stays 0 until the row is read back.
 */
public final class MemoEntity implements Serializable {
    public int id;
    public String title;
    public String subTitle;
    public long createTime;
    public long updateTime;
    public boolean pinned;

    public MemoEntity(String title, String subTitle, long createTime, boolean pinned, long updateTime) {
        this.title = title;
        this.subTitle = subTitle;
        this.createTime = createTime;
        this.pinned = pinned;
        this.updateTime = updateTime;
    }
}
