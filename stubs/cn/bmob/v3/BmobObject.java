/*
 * Stand-in for the Bmob sign-in backend, which can't be had here: its tables are kept in this
 * process. save() stores the object's public fields as a row of the table named after its class;
 * answers come back on the main thread, as a network answer would.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobObject {
    static final Map<String, List<JSONObject>> TABLES = new HashMap<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void save(final SaveListener<String> listener) {
        String objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        BmobException error = null;
        try {
            JSONObject row = new JSONObject();
            for (Field field : getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) row.put(field.getName(), field.get(this));
            }
            row.put("objectId", objectId);
            synchronized (TABLES) {
                List<JSONObject> table = TABLES.get(getClass().getSimpleName());
                if (table == null) TABLES.put(getClass().getSimpleName(), table = new ArrayList<>());
                table.add(row);
            }
        } catch (Exception e) {
            error = new BmobException(e.getMessage());
        }
        final BmobException e = error;
        final String id = e == null ? objectId : null;
        MAIN.post(() -> listener.done(id, e));
    }
}
