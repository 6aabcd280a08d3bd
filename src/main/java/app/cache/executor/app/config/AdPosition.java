/*
 * Keeps the current ad tag, three location position ids and a JSON array of per-position
 * experiment entries, all held in static fields and persisted through PrefsStore under decoded
 * keys. load restores the saved values, while handleResult and updateEntries take incoming result
 * maps, update the fields and write each new value back. report gathers the non-empty values,
 * first dropping entries dated before the PrefixHeader date, merges in ExtraParams and hands the
 * map to SearchLoader. Because the state is static, every caller shares it, whether or not it goes
 * through getInstance.
 */
package app.cache.executor.app.config;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.remote.client.log.Logger2;
import app.cache.config.util.store.PrefixHeader;
import app.config.remote.client.prefs.PrefsStore;
import app.cache.executor.app.core.SearchLoader;
import app.cache.executor.app.stats.ExtraParams;
import app.strings.StringCodec;
import app.strings.StringDecoder;

public class AdPosition {

    public static AdPosition instance;
    public static String tag = "";
    public static String firstLocationPosId = "";
    public static String secondLocationPosId = "";
    public static String thirdLocationPosId = "";
    public static JSONArray entries;
    public static boolean pruned;

    /**
     * Lazily creates the single instance on first call; the fields it touches are static, so this
     * instance holds no state of its own.
     */
    public static AdPosition getInstance() {
        if (instance == null) {
            instance = new AdPosition();
        }
        return instance;
    }

    /**
     * A null or empty value is skipped, so the previously stored value stays in place instead of
     * being cleared.
     */
    public static void saveValue(String strKey, String strValue) {
        if (!TextUtils.isEmpty(strValue)) {
            PrefsStore.putString(strKey, strValue);
        }
    }

    /**
     * Missing preferences come back as empty strings; if the stored entries text fails to parse,
     * entries keeps whatever value it already had, which may be null.
     */
    public void load() {
        tag = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 0), "");
        firstLocationPosId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 226), "");
        secondLocationPosId = PrefsStore.getString(StringCodec.decode(new byte[]{}, 203), "");
        thirdLocationPosId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 230), "");
        String strEntries = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 231), "");
        if (strEntries.length() > 0) {
            try {
                entries = new JSONArray(strEntries);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the three arguments under three fixed decoded keys; value1 is stored as a boxed
     * Integer, not a string.
     */
    public HashMap<String, Object> buildParams(final int value1, final String value2, final String value3) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringDecoder.decode(new byte[]{}, 146), value1);
        params.put(StringCodec.decode(new byte[]{}, 224), value2);
        params.put(StringDecoder.decode(new byte[]{}, 138), value3);
        return params;
    }

    /**
     * The two checks are independent, so a key matching neither leaves all state untouched, and
     * the tag is replaced only when the result carries the expected field.
     */
    public void handleResult(final String key, final Map<String, Object> result) {
        if (TextUtils.equals(StringCodec.decode(new byte[]{}, 142), key) && result.containsKey(StringCodec.decode(new byte[]{}, 181))) {
            tag = (String)result.get(StringDecoder.decode(new byte[]{}, 23));
            saveValue(StringCodec.decode(new byte[]{}, 134), tag);
        }
        // Either of two keys routes the whole result map into updateEntries.
        if (TextUtils.equals(StringCodec.decode(new byte[]{}, 20), key) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 194), key)) {
            updateEntries(result);
        }
    }

    /**
     * Builds one report map: val1 as a string, then each non-empty stored value, then ExtraParams,
     * which can overwrite earlier keys of the same name.
     */
    public void report(final int val1) {
        Logger2.logEvent(StringDecoder.decode(new byte[]{}, 117), StringCodec.decode(new byte[]{}, 87));
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringCodec.decode(new byte[]{}, 52), "" + val1);
        if (!TextUtils.isEmpty(tag)) {
            params.put(StringCodec.decode(new byte[]{}, 131), tag);
        }
        if (!TextUtils.isEmpty(firstLocationPosId)) {
            params.put(StringCodec.decode(new byte[]{}, 133), firstLocationPosId);
        }
        if (!TextUtils.isEmpty(secondLocationPosId)) {
            params.put(StringDecoder.decode(new byte[]{}, 43), secondLocationPosId);
        }
        if (!TextUtils.isEmpty(thirdLocationPosId)) {
            params.put(StringCodec.decode(new byte[]{}, 84), thirdLocationPosId);
        }
        if (entries != null && entries.length() > 0) {
            // Pruning runs before serialization, so expired entries are not sent; if pruning
            // empties the array, the entries parameter is left out.
            pruneExpired();
            if (entries.length() > 0) {
                params.put(StringDecoder.decode(new byte[]{}, 160), entries.toString());
            }
        }
        final HashMap extraParams = ExtraParams.getInstance().params;
        if (extraParams != null && extraParams.size() > 0) {
            params.putAll(extraParams);
            Logger2.logEvent(StringCodec.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 71) + extraParams.size());
        }
        SearchLoader.getInstance().report(StringDecoder.decode(new byte[]{}, 34), params);
    }

    /**
     * Applies up to three updates from one map in order: tag, a location position id, then an
     * experiment entry; a ClassCastException from a non-string value ends processing, but writes
     * already made are kept.
     */
    public static void updateEntries(final Map<String, Object> request) {
        try {
            if (request.containsKey(StringDecoder.decode(new byte[]{}, 47))) {
                tag = (String)request.get(StringDecoder.decode(new byte[]{}, 222));
                saveValue(StringCodec.decode(new byte[]{}, 246), tag);
            }
            if (request.containsKey(StringDecoder.decode(new byte[]{}, 214))) {
                final String locationType = (String)request.get(StringCodec.decode(new byte[]{}, 123));
                final String posId = (String)request.get(StringCodec.decode(new byte[]{}, 23));
                // The location type picks exactly one of the three slots; an unknown type stores
                // nothing, even when a position id is present.
                if (TextUtils.equals(StringCodec.decode(new byte[]{}, 61), locationType)) {
                    firstLocationPosId = posId;
                    saveValue(StringCodec.decode(new byte[]{}, 83), firstLocationPosId);
                }
                else if (TextUtils.equals(StringCodec.decode(new byte[]{}, 250), locationType)) {
                    secondLocationPosId = posId;
                    saveValue(StringDecoder.decode(new byte[]{}, 49), secondLocationPosId);
                }
                else if (TextUtils.equals(StringCodec.decode(new byte[]{}, 14), locationType)) {
                    thirdLocationPosId = posId;
                    saveValue(StringCodec.decode(new byte[]{}, 253), thirdLocationPosId);
                }
            }
            // Without a position id, no entry is created or changed.
            if (!request.containsKey(StringDecoder.decode(new byte[]{}, 30))) {
                return;
            }
            final String positionId = (String)request.get(StringCodec.decode(new byte[]{}, 141));
            // Optional experiment fields default to empty strings, so a reused entry has absent
            // fields overwritten with empty values.
            String app_ab_tag_name = "";
            String experiment_id = "";
            String experiment_type = "";
            if (request.containsKey(StringCodec.decode(new byte[]{}, 25))) {
                app_ab_tag_name = (String)request.get(StringCodec.decode(new byte[]{}, 119));
            }
            if (request.containsKey(StringDecoder.decode(new byte[]{}, 62))) {
                experiment_type = (String)request.get(StringCodec.decode(new byte[]{}, 139));
            }
            if (request.containsKey(StringCodec.decode(new byte[]{}, 67))) {
                experiment_id = (String)request.get(StringCodec.decode(new byte[]{}, 120));
            }
            boolean bAppend = true;
            // Only the first entry whose id equals positionId is updated in place, which keeps at
            // most one entry per id when entries are added only here.
            if (entries != null && entries.length() > 0) {
                for (int i = 0; i < entries.length(); ++i) {
                    final JSONObject object = (JSONObject)entries.get(i);
                    if (object.has(StringCodec.decode(new byte[]{}, 128)) && TextUtils.equals(object.getString(StringDecoder.decode(new byte[]{}, 42)), positionId)) {
                        object.put(StringDecoder.decode(new byte[]{}, 14), positionId);
                        object.put(StringDecoder.decode(new byte[]{}, 220), app_ab_tag_name);
                        object.put(StringDecoder.decode(new byte[]{}, 183), experiment_type);
                        object.put(StringCodec.decode(new byte[]{}, 11), experiment_id);
                        bAppend = false;
                        break;
                    }
                }
            }
            else if (entries == null) {
                entries = new JSONArray();
            }
            if (bAppend) {
                final JSONObject positionEntry = new JSONObject();
                positionEntry.put(StringCodec.decode(new byte[]{}, 5), positionId);
                positionEntry.put(StringCodec.decode(new byte[]{}, 56), app_ab_tag_name);
                positionEntry.put(StringDecoder.decode(new byte[]{}, 253), experiment_type);
                positionEntry.put(StringCodec.decode(new byte[]{}, 13), experiment_id);
                entries.put(positionEntry);
            }
            // The whole array is rewritten to preferences after each change.
            saveValue(StringDecoder.decode(new byte[]{}, 58), entries.toString());
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Pruning happens at most once per process: the flag is set before the loop, even if nothing
     * is removed, and nothing happens while the PrefixHeader date is zero.
     */
    public static void pruneExpired() {
        if (PrefixHeader.getInstance().date().getTime() != 0L) {
            if (pruned) {
                return;
            }
            pruned = true;
            if (entries != null && entries.length() > 0) {
                for (int i = 0; i < entries.length(); ++i) {
                    try {
                        final JSONObject object = (JSONObject)entries.get(i);
                        // Entries without a date field are kept.
                        if (!object.has(StringCodec.decode(new byte[]{}, 28))) {
                            continue;
                        }
                        // Both dates are split into fields and compared numerically as year, then
                        // month, then day; an entry is removed only when its date is strictly
                        // earlier. For example, a current date with fields 3,6,2 against an entry
                        // at 3,5,28 removes it because month 6 is greater than 5, while an entry
                        // with the same three fields is kept.
                        final String[] aeDate = object.getString(StringCodec.decode(new byte[]{}, 77)).split(StringDecoder.decode(new byte[]{}, 171));
                        final Date date = new Date(PrefixHeader.getInstance().date().getTime());
                        final String[] ymd = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 130)).format(date).split(StringCodec.decode(new byte[]{}, 168));
                        // JSONArray.remove is only available from API 19
                        if ((Integer.parseInt(ymd[0]) > Integer.parseInt(aeDate[0]) || (Integer.parseInt(ymd[0]) == Integer.parseInt(aeDate[0]) && Integer.parseInt(ymd[1]) > Integer.parseInt(aeDate[1])) || (Integer.parseInt(ymd[0]) == Integer.parseInt(aeDate[0]) && Integer.parseInt(ymd[1]) == Integer.parseInt(aeDate[1]) && Integer.parseInt(ymd[2]) > Integer.parseInt(aeDate[2]))) && Build.VERSION.SDK_INT >= 19) {
                            entries.remove(i);
                            // Stepping the index back makes the loop check the element that has
                            // moved into the removed slot.
                            --i;
                        }
                    }
                    catch (Throwable t) {
                        // A malformed entry only skips that entry, and the loop goes on with the
                        // rest.
                        t.printStackTrace();
                    }
                }
            }
        }
    }
}
