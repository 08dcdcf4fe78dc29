/*
 * Limits play time per user. start either blocks at once through the listener or begins a
 * once-a-minute countdown on a Handler, and checkTask deducts 60 seconds per tick until the limit
 * fires. Each user's remaining seconds, window start date and the config they were set under are
 * stored by user id and refilled once more than that many days have passed. A separate last-visit
 * day makes unverified users (type 1) verify first while it is within the window.
 */
package com.nortavo.platform.utils;

import android.content.Context;
import android.os.Handler;

import com.nortavo.platform.model.AntiAddictionInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class AntiAddictionHelper {

    private final String VISITOR_DAY_KEY = "LimitVisitorday";
    /**
     * One minute in milliseconds; each tick also subtracts it as 60 seconds from the remaining
     * time.
     */
    private final long CHECK_INTERVAL = 60 * 1000;
    private String userId;
    private KeyValueStore store;
    private Context mContext;

    /**
     * Created on the first getInstance call; later calls get it back whatever context they pass.
     */
    private static AntiAddictionHelper instance;
    private Handler mHandler;
    private AntiAddictionListener listener;
    /**
     * Allowance in seconds per window; messages show it divided by 60 as minutes.
     */
    private long totalTime;
    private int userType;
    /**
     * Window length in days; -1, like a totalTime of -1, means no limit is configured.
     */
    private long day;

    private AntiAddictionHelper(Context context) {
        mContext = context;
        store = KeyValueStore.create(mContext, "anti-addiction");
    }

    public static AntiAddictionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AntiAddictionHelper(context);
        }
        return instance;
    }

    /**
     * Must run before checkTask, which reads the user id, listener and config stored here. A
     * switchs of 0 blocks at once with type 1; type 2 always asks for real-name verification.
     */
    public final void start(String userId, int userType, long day, long switchs, long totalTime, AntiAddictionListener listener) {
        this.userId = userId;
        this.totalTime = totalTime;
        this.userType = userType;
        this.day = day;
        this.listener = listener;
        if (switchs == 0) {
            // can not continue to play now
            listener.limit(1, "您在当前时间段内不能继续玩游戏了，请好好休息！");
        } else {
            if (day == -1 || totalTime == -1) {
                return;// 没有配置数据，不限制
            } else {
                String lastLoginDay = store.getAsString(VISITOR_DAY_KEY);
                boolean isExpired;// 是否限制访问天数已过期
                if (lastLoginDay == null) {
                    isExpired = true;
                } else {
                    long lastVisitDay = Long.decode(lastLoginDay);
                    long today = getTodayDate();
                    // Compares local midnights: with day = 1 the gap must exceed 86,400,000 ms, so
                    // the window expires only from the second calendar day after the last visit.
                    long elapsed = parseDateMillis("" + today) - parseDateMillis("" + lastVisitDay);
                    if (elapsed > 24 * 60 * 60 * 1000 * day) {
                        isExpired = true;
                    } else {
                        isExpired = false;
                    }
                }
                // No stored visit day counts as expired, so such a user goes on to the time check.
                if (userType == 1 && !isExpired) {// 用户为未实名认证，并且在限制访问天数内，再看累计游戏时长
                    listener.limit(2, "根据国家有关规定！您需要实名认证之后才可继续游戏！");
                } else {
                    // 初始化累计时长以及最近登录日期
                    AntiAddictionInfo info = (AntiAddictionInfo) store.get(userId);
                    if (info == null) {
                        info = new AntiAddictionInfo();
                        info.remainingTime = totalTime;
                        info.lastDate = getTodayDate();
                        info.days = day;
                        info.totalTime = totalTime;

                        store.save(userId, info);
                    }
                    // Refilling here makes a new config apply at once instead of at the end of the
                    // old window.
                    if (info.days != day || info.totalTime != totalTime) {// 配置数据已修改
                        info.remainingTime = totalTime;
                        info.lastDate = getTodayDate();
                        info.days = day;
                        info.totalTime = totalTime;

                        store.save(userId, info);
                    }
                    // 检测游戏时间是否超过最大游戏时长，超过的话就禁止继续游戏
                    long today = getTodayDate();
                    long elapsed = parseDateMillis("" + today) - parseDateMillis("" + info.lastDate);
                    if (elapsed > 24 * 60 * 60 * 1000 * info.days) {
                        info.remainingTime = totalTime;
                        info.lastDate = getTodayDate();
                        info.days = day;
                        info.totalTime = totalTime;

                        store.save(userId, info);
                    }
                    // The type 1 message shows days and minutes, e.g. a totalTime of 5400 becomes
                    // 90.
                    if (info.remainingTime <= 0) { // 累计时间超过限制，将无法游戏
                        // 累计游戏时长已经用完
                        if (userType == 1) {
                            listener.limit(2, "根据国家有关规定！您需要实名认证之后才可继续游戏！");
                        } else {
                            listener.limit(1, String.format("您的当前账号在%s天内，只能玩%s分钟的游戏，请注意休息", info.days, info.totalTime / 60));
                        }
                    } else {
                        // The Handler binds to the calling thread's Looper; removing the pending
                        // tick keeps repeated start calls from running two countdowns.
                        if (mHandler == null) {
                            mHandler = new Handler();
                        } else {
                            mHandler.removeCallbacks(checkTask);
                        }
                        mHandler.postDelayed(checkTask, CHECK_INTERVAL);
                    }
                }
            }
        }
    }

    /**
     * Stores today as the last visit day that start checks for unverified users; it is one value
     * shared by all users, and start itself never writes it.
     */
    public final void saveVisitDay() {
        // 存储访问的时间
        store.put(VISITOR_DAY_KEY, getTodayDate() + "");
    }

    public final void stopCheck() {
        if (mHandler != null) {
            mHandler.removeCallbacks(checkTask);
        }
    }

    /**
     * Reposts itself only while time remains, so once the limit fires the countdown ends until
     * start runs again.
     */
    Runnable checkTask = new Runnable() {

        @Override
        public void run() {
            // 每隔一分钟检测游戏时间是否超过最大游戏时长，超过的话就禁止继续游戏
            AntiAddictionInfo info = (AntiAddictionInfo) store.get(userId);
            long today = getTodayDate();
            long elapsed = parseDateMillis("" + today) - parseDateMillis("" + info.lastDate);
            if (elapsed > 24 * 60 * 60 * 1000 * info.days) {
                info.remainingTime = totalTime;
                info.lastDate = getTodayDate();
                info.days = day;
                info.totalTime = totalTime;

                store.save(userId, info);
            }

            // Deducting before the test means 60 seconds left reaches 0 and limits on this tick.
            info.remainingTime = info.remainingTime - CHECK_INTERVAL / 1000;
            if (info.remainingTime <= 0) { // 累计时间超过限制，将无法游戏
                // 累计游戏时长已经用完
                if (userType == 1) {
                    listener.limit(2, "根据国家有关规定！您需要实名认证之后才可继续游戏！");
                } else {
                    listener.limit(1, String.format("您的当前账号在%s天内，只能玩%s分钟的游戏，请注意休息", info.days, info.totalTime / 60));
                }
            } else {
                mHandler.postDelayed(checkTask, CHECK_INTERVAL);
            }
            // Saved in both branches, so a used-up allowance blocks at once on the next start.
            store.save(userId, info);
        }
    };

    public interface AntiAddictionListener {
        void limit(int type, String message);
    }

    private static long getTodayDate() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        String y = f.format(new Date());
        return Long.decode(y);
    }

    /**
     * Returns local midnight of a yyyyMMdd string; if parsing fails, the calendar keeps the
     * current time instead.
     */
    public static long parseDateMillis(String date) {

        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(new SimpleDateFormat("yyyyMMdd")
                    .parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cal.getTimeInMillis();

    }

}
