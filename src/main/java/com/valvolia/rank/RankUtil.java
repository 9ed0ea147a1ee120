/*
 * Rank service that answers every request with locally generated data. Setters only show a toast.
 * List queries build 20 rows that cycle through five fixed names and country codes and carry
 * random scores; the player query builds one row. Each row is a map with the keys country, name
 * and value, passed to the IRankResultListener before the method returns. initialize fills the
 * static tags map that getTags(String) reads, so lookups made before it return unknown.
 */
package com.valvolia.rank;

import android.content.Context;

import com.valvolia.utils.CommonUtil;

import java.util.HashMap;
import java.util.Locale;

public class RankUtil{
	
    
    static HashMap<String, Long> leftTimes = new HashMap<String, Long>(1);
    /**
     * Maps a tag type to its display title. It is static, so all callers share it, and
     * getTags(Context) fills it.
     */
    static HashMap<String, String> tags = new HashMap<String, String>(1);

    public static void initialize(Context context) {
        getTags(context);
    }

    /**
     * Returns the same fixed string for every key.
     */
    static String getV(String key) {
        return "haha";
    }

    // 1.设置普通排名接口

    public static void setCommonRank(String tag, String value, int score){
		CommonUtil.Toast("Set Huale Rank : " + tag + " , " + value + " , " + score);    	
    }

    // 2.设置关卡排名接口
    
	public static void setLevelRank(String tag, String value, int score, int levelId){ 
		CommonUtil.Toast("Set Huale Level Rank : " + tag + " , " + value + " , " + score + " , " + levelId);
	}

    public interface IRankResultListener {
    	
        /**
         * Varargs, so one call can carry a whole array of rows or a single row.
         */
        void onResult(HashMap<String, String>... params);
    }

    //3.获取关卡排名接口

    public static void getLevelRank(String tag, int min, int max, int level, boolean isAll, IRankResultListener callback) {

        // Row count; min, max, level, isAll and tag do not affect it.
        int list_number = 20;
    	
    	// A raw HashMap array is used because Java cannot create an array of a generic type; the
    	// assignment is unchecked.
    	HashMap<String, String> maps[] = new HashMap[list_number];

    	String names[] = new String[]{"张三","lisi","銭五","박 민준","김 서윤"};
    	String countrys[] = new String[]{"CN","US","TW","JP","KR"};
    	
    	for(int i = 0 ; i < list_number ; i++){
    		HashMap<String, String> row = new HashMap<String, String>(3);
    		// i%5 cycles through the five entries, so row 7 gets index 2: TW and the third name.
    		row.put("country", countrys[i%5]);
    		row.put("name", names[i%5]);
    		// Score is a random double in [0, 100) stored as its decimal string, so the rows are
    		// in no score order.
    		row.put("value", String.valueOf(Math.random() * 100));
    		
    		maps[i] = row;
    	}
    	
    	// Runs on the caller's thread before the method returns; a null callback throws
    	// NullPointerException.
    	callback.onResult(maps);

    }
    // 4.获取自家排名接口
    public static void getMyselfRank(String tag, String value, boolean isWeekly, IRankResultListener callback) { 
    	// One row for the player: the device's country, the given name and a random value in
    	// [0, 100).
    	HashMap<String, String> row = new HashMap<String, String>(3);
    	row.put("country", Locale.getDefault().getCountry());
    	row.put("name", value);
    	row.put("value", String.valueOf(Math.random() * 100));
    	// The single row reaches the listener as a one-element varargs array.
    	callback.onResult(row);
    }
    
    // 5.获取普通排名接口
    
    public static void getCommonRank(String tag, int min, int max, boolean isWeekly, IRankResultListener callback) {
        // Rows are generated exactly as in getLevelRank; min, max, isWeekly and tag are not used.
        int list_number = 20;
    	
    	HashMap<String, String> maps[] = new HashMap[list_number];

    	String names[] = new String[]{"张三","lisi","銭五","박 민준","김 서윤"};
    	String countrys[] = new String[]{"CN","US","TW","JP","KR"};
    	
    	for(int i = 0 ; i < list_number ; i++){
    		HashMap<String, String> row = new HashMap<String, String>(3);
    		row.put("country", countrys[i%5]);
    		row.put("name", names[i%5]);
    		row.put("value", String.valueOf(Math.random() * 100));
    		
    		maps[i] = row;
    	}
    	callback.onResult(maps);
    }

    // 6.获取周排名剩余时间
    
    public static long getWeeklyRankLeftTime(String tag){
    	// The same fixed value is returned for every tag.
    	return 100000;
    }

    // 7.获取标签列表
    
    public static HashMap<String, String> getTags() {
        // Returns the live static map, so changes a caller makes are seen by getTags(String).
        return tags;
    }

    public static String getTags(String type) {
        // A missing type, for example any type before initialize has run, maps to unknown.
        return tags.containsKey(type) ? tags.get(type) : "unknown";
    }

    /**
     * context is not read; calling this again rewrites the same three entries.
     */
    public static void getTags(final Context context) {
    	String types[] = new String[]{"weekly","total","level"};
    	String titles[] = new String[]{"Weekly Rank","Total Rank","Level Rank"};
    	
    	for(int i = 0 ; i < types.length ; i++){
    		tags.put(types[i], titles[i]);
    	}
    }
    
}
