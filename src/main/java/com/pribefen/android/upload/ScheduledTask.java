package com.pribefen.android.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pribefen.android.YFAdsManager;
import com.pribefen.android.db.DBConfig;
import com.pribefen.android.libs.net.BaseRequest;
import com.pribefen.android.libs.net.BaseResponse;
import com.pribefen.android.libs.net.UrlConst;
import com.pribefen.android.libs.utils.Util;
import com.pribefen.android.model.EventData;
import com.pribefen.android.utils.YFLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件队列：事件先写入 FCAds.db，按批次、定时和前后台切换上报到 tracker。
 * 消息 1 立即上报，3 定时上报，4 检查上报条件后上报
 */
public class ScheduledTask extends Handler {
    private static final int MSG_UPLOAD = 1;
    private static final int MSG_LOOP = 3;
    private static final int MSG_CHECK = 4;
    private static final long INTERVAL = 30000;
    private static final int BATCH = 20;

    private EventDb db;

    public ScheduledTask(Looper looper) {
        super(looper);
    }

    private SQLiteDatabase db() {
        if (db == null) {
            db = new EventDb(YFAdsManager.getInstance().getContext());
        }
        return db.getWritableDatabase();
    }

    public void report(EventData data) {
        post(() -> {
            try {
                ContentValues v = new ContentValues();
                v.put(DBConfig.EVENT_EID, data.eId);
                v.put(DBConfig.EVENT_T, data.t);
                v.put(DBConfig.EVENT_ETYPE, data.eType);
                v.put(DBConfig.EVENT_RID, data.rId);
                v.put(DBConfig.EVENT_ADNID, data.adnId);
                v.put(DBConfig.EVENT_ADNAPPID, data.adnAppId);
                v.put(DBConfig.EVENT_ATYPE, data.aType);
                v.put(DBConfig.EVENT_ADID, data.adId);
                v.put(DBConfig.EVENT_ADNADID, data.adnAdId);
                v.put(DBConfig.EVENT_SID, data.sId);
                v.put(DBConfig.EVENT_ABID, data.abId);
                v.put(DBConfig.EVENT_GID, data.gId);
                SQLiteDatabase d = db();
                d.insert(DBConfig.TABLE_EVENT, null, v);
                if (DatabaseUtils.queryNumEntries(d, DBConfig.TABLE_EVENT) >= BATCH) {
                    upload();
                }
            } catch (Exception e) {
                YFLog.error("report event failed " + e);
            }
        });
    }

    /**
     * foreground 为 true：回到前台，重新开始定时上报；false：退到后台，立即上报
     */
    public void sendMessageAtFrontOfQueue(boolean foreground) {
        if (foreground) {
            removeMessages(MSG_LOOP);
            sendMessageAtFrontOfQueue(obtainMessage(MSG_LOOP));
        } else {
            removeMessages(MSG_LOOP);
            sendMessageAtFrontOfQueue(obtainMessage(MSG_UPLOAD));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOOP:
                upload();
                removeMessages(MSG_LOOP);
                sendEmptyMessageDelayed(MSG_LOOP, INTERVAL);
                break;
            case MSG_CHECK:
                if (YFAdsManager.getInstance().isInit()) {
                    upload();
                }
                break;
            case MSG_UPLOAD:
                upload();
                break;
            default:
        }
    }

    private void upload() {
        List<Long> ids = new ArrayList<>();
        JSONArray events = new JSONArray();
        try {
            SQLiteDatabase d = db();
            Cursor c = d.query(DBConfig.TABLE_EVENT, null, null, null, null, null, DBConfig.EVENT_ID, "100");
            try {
                while (c.moveToNext()) {
                    ids.add(c.getLong(c.getColumnIndexOrThrow(DBConfig.EVENT_ID)));
                    JSONObject o = new JSONObject();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        if (!c.isNull(i) && !DBConfig.EVENT_ID.equals(c.getColumnName(i))) {
                            o.put(c.getColumnName(i), c.getString(i));
                        }
                    }
                    events.put(o);
                }
            } finally {
                Util.closeIO(c);
            }
            if (ids.isEmpty()) {
                return;
            }
            BaseResponse r = new BaseRequest().postData(UrlConst.getTracker(), events.toString(), "application/json;charset=utf-8", null);
            Util.closeIO(r.inputStream);
            Util.closeIO(r.errorStream);
            if (r.code != 200) {
                YFLog.high("upload events failed " + r.code);
                return;
            }
            d.delete(DBConfig.TABLE_EVENT, DBConfig.EVENT_ID + " <= ?", new String[]{String.valueOf(ids.get(ids.size() - 1))});
            YFLog.high("upload events " + ids.size());
        } catch (Exception e) {
            YFLog.error("upload events failed " + e);
        }
    }

    private static class EventDb extends SQLiteOpenHelper {
        EventDb(Context context) {
            super(context, DBConfig.DB_NAME, null, DBConfig.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DBConfig.TABLE_EVENT + " (" + DBConfig.EVENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DBConfig.EVENT_EID + " TEXT, " + DBConfig.EVENT_GID + " TEXT, " + DBConfig.EVENT_LID + " TEXT, "
                    + DBConfig.EVENT_RID + " TEXT, " + DBConfig.EVENT_SID + " TEXT, " + DBConfig.EVENT_T + " INTEGER, "
                    + DBConfig.EVENT_ADID + " TEXT, " + DBConfig.EVENT_ECPM + " TEXT, " + DBConfig.EVENT_ISBID + " INTEGER, "
                    + DBConfig.EVENT_ABID + " TEXT, " + DBConfig.EVENT_ADNID + " INTEGER, " + DBConfig.EVENT_ADNADID + " TEXT, "
                    + DBConfig.EVENT_ADNAPPID + " TEXT, " + DBConfig.EVENT_ETYPE + " INTEGER, " + DBConfig.EVENT_ATYPE + " INTEGER, "
                    + DBConfig.EVENT_TCOST + " INTEGER, " + DBConfig.EVENT_CD + " TEXT, " + DBConfig.EVENT_NT + " TEXT, "
                    + DBConfig.EVENT_PARAM3 + " TEXT, " + DBConfig.EVENT_PARAM4 + " TEXT, " + DBConfig.EVENT_PARAM5 + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DBConfig.TABLE_EVENT);
            onCreate(db);
        }
    }
}
