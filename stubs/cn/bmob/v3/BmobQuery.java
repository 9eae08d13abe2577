/*
 * Stand-in for the Bmob sign-in backend, which can't be had here: a query by equality and limit
 * over the tables that BmobObject keeps in this process, answered on the main thread.
 */
package cn.bmob.v3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {
    private final String mTable;
    private final Map<String, Object> mWhere = new HashMap<>();
    private int mLimit = Integer.MAX_VALUE;

    public BmobQuery(String table) {
        mTable = table;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        mWhere.put(key, value);
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        mLimit = limit;
        return this;
    }

    public void findObjectsByTable(final QueryListener<JSONArray> listener) {
        final JSONArray result = new JSONArray();
        synchronized (BmobObject.TABLES) {
            List<JSONObject> table = BmobObject.TABLES.get(mTable);
            for (JSONObject row : table == null ? new ArrayList<JSONObject>() : table) {
                if (result.length() >= mLimit) break;
                boolean match = true;
                for (Map.Entry<String, Object> where : mWhere.entrySet()) {
                    match &= String.valueOf(where.getValue()).equals(String.valueOf(row.opt(where.getKey())));
                }
                if (match) result.put(row);
            }
        }
        BmobObject.MAIN.post(() -> listener.done(result, null));
    }
}
