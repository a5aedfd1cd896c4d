package com.torteren.update.db;

/**
 * One stored row: a package that the last update scan found an update for.
 */
public class SQLiteData {

    private int id;
    private String pkName;

    public SQLiteData(int id, String pkName) {
        this.id = id;
        this.pkName = pkName;
    }

    public int getId() {
        return id;
    }

    public String getPkName() {
        return pkName;
    }
}
